/*
 * Builds a dashboard menu screen with a list of tappable rows, one per configured module pair,
 * under two header images that rotate through image URLs. The screen also has a weather line, an
 * optional banner and a slide-down settings bar. onCreateView finds the views and colours them,
 * builds the rows, loads weather and headlines, and refreshes remote data; setupView rebuilds only
 * the rows. Each row's tag holds its Module, which onClick and the two badge methods read back.
 * The handler and rotateTask are shared by onResume, onPause and showNextHeadline to schedule
 * headline rotation.
 */
package app.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import au.com.welvavan.evie.Models.ScalableImageView;
import au.com.welvavan.stmary.R;

import java.util.ArrayList;
import java.util.Locale;

import app.model.Module;
import app.model.ModulePair;
import app.popup.StackEmptyListener;
import app.ui.BaseDashboardFragment;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ImageLoader;

public class MenuFragment extends BaseDashboardFragment implements View.OnClickListener, StackEmptyListener {

	/**
	 * Index of the next headline URL to show; showNextHeadline wraps it back to 0 once it passes
	 * the end of the list.
	 */
	private int		headlineIndex	= 0;

	private LinearLayout			menuContainer;
	private ScrollView				scrollView;
	private ViewSwitcher			viewSwitcher;
	private ScalableImageView		headerImage;
	private ScalableImageView		secondHeaderImage;
	private ArrayList<String>		headlines;
	private ScalableImageView		bannerImage;
	TextView weatherText;

	/**
	 * Row views in build order, without the dividers; clearSelection walks this list to reset
	 * highlights.
	 */
	private ArrayList<View>			menuRows;

	private View			settingsBar;
	private ImageView		settingsButton;

	/**
	 * A no-argument Handler is tied to the creating thread's Looper, so rotateTask runs on that
	 * thread.
	 */
	private final Handler handler = new Handler();
	private final Runnable rotateTask = new RotateRunnable(this);

	/**
	 * Weather text from an earlier fetch; while it is non-null, loadWeather shows it and starts no
	 * new WeatherTask.
	 */
	String weatherCache = null;

	/**
	 * The base URL comes from the system property, falling back to the public endpoint; latitude
	 * and longitude are config strings 120 and 121.
	 */
	private void loadWeather() {
		
		if(this.weatherCache != null) {
			weatherText.setText(this.weatherCache);
		} else {
			AppConfig config = AppConfig.getInstance(getActivity());

			String url = String.format(
					Locale.ENGLISH,
					"%sdata/2.5/weather?appid=YOUR_OPENWEATHERMAP_APP_ID&lat=%s&lon=%s",
					System.getProperty("stmary.openweathermap", "http://api.openweathermap.org/"),
					config.getString(11, 1, 120),
					config.getString(11, 1, 121));

			WeatherTask task = new WeatherTask(this, url);
			task.execute();
		}
		
	}

	/**
	 * Appends one clickable RelativeLayout row per menu item to menuContainer, with 1dp dividers
	 * inset 15dp between rows. Rows are only appended, so the container must be emptied first, as
	 * setupView does, or rows appear twice.
	 */
	private void buildMenuItems() {
		menuRows = new ArrayList<View>();

		int margin = AppUtils.dpToPx(15, getActivity());
		int thickness = AppUtils.dpToPx(1, getActivity());
		LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, thickness);
		separatorParams.setMargins(margin, 0, margin, 0);

		int index = 0;
		AppConfig config = AppConfig.getInstance(getActivity());
		int textColor = config.getColor(3);

		for (ModulePair item : menuItems) {
			RelativeLayout row = new RelativeLayout(getActivity());
			row.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			row.setClickable(true);
			row.setBackgroundResource(R.drawable.list_selector);
			// The tag is the pair's second Module; onClick and the badge methods cast it back, so
			// it must stay a Module.
			row.setTag(item.second);
			row.setOnClickListener(this);

			TextView label = new TextView(getActivity());
			label.setPadding(margin, margin, margin, margin);

			// Template 9 with module 2 shows the build's exit term instead of the module's
			// configured title.
			if (item.first.getTemplateId() == 9
					&& item.first.getModuleId() == 2) {
				label.setText(getBuildExitTerm());
			} else {
				label.setText(config.getStringForModule(item.first, 1));
			}

			label.setTextColor(textColor);
			label.setTextSize(22);

			row.addView(label);
			menuRows.add(row);
			menuContainer.addView(row);

			// With 3 items, index becomes 1 and 2 with a divider after each, then 3 with none,
			// giving row, divider, row, divider, row.
			index++;

			// Divider between rows, none after the last one
			if (index < menuItems.size()) {
				View divider = new View(getActivity());
				divider.setLayoutParams(separatorParams);
				divider.setBackgroundColor(0xFF7F8285);
				menuContainer.addView(divider);
			}
		}

		// The rows added above animate in through the container's layout animation.
		LayoutAnimationController fadeIn = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.table_layout);
		menuContainer.setLayoutAnimation(fadeIn);
	}

	/**
	 * Reads a block of headline image URLs, one per line with LF or CRLF endings, and keeps the
	 * non-empty lines: "a\r\n\r\nb" gives [a, b]. It then shows the first URL.
	 */
	private void loadHeadlines() {
		headlines = new ArrayList<String>();
		AppConfig config = AppConfig.getInstance(getActivity());
		String rawValue = config.getString(11, 1, 2);

		// With no configured value, headlines stays empty and this method starts no rotation.
		if (rawValue == null) {
			return;
		}

		String[] splitValues = rawValue.split("\\r?\\n");

		if (splitValues == null || splitValues.length == 0) {
			return;
		}

		for (String line : splitValues) {
			if (!TextUtils.isEmpty(line)) {
				headlines.add(line);
			}
		}

		showNextHeadline();
	}

	/**
	 * Finds the settings bar controls, tints the gear with config colour 5 and attaches one
	 * listener per option. Options turned off by build type or config are set to GONE, so they
	 * take no space.
	 */
	private void setupSettingsBar(View rootView) {
		AppConfig config = AppConfig.getInstance(getActivity());

		settingsBar = (RelativeLayout) rootView.findViewById(R.id.pm_settings_bar);
		settingsButton = (ImageView) rootView.findViewById(R.id.pm_settings);
		settingsButton.setContentDescription(config.getMenuString(40));
		settingsButton.setImageBitmap(ImageLoader.tintResource(
				getActivity(), R.drawable.ml_settings,
				config.getColor(5)));
		settingsButton.setOnClickListener(new SettingsButtonListener(this));

		ImageView closeButton = (ImageView) rootView.findViewById(R.id.pm_cancel);
		closeButton.setOnClickListener(new CancelListener(this));

		// When there is a status bar, both top buttons are pushed down by its height so that they
		// sit below it.
		if (AppUtils.hasStatusBar()) {
			RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) settingsButton
					.getLayoutParams();
			buttonLayoutParams.setMargins(0, AppUtils.getStatusBarHeight(getActivity()), 0, 0);
			settingsButton.setLayoutParams(buttonLayoutParams);

			RelativeLayout.LayoutParams closeLayoutParams = (RelativeLayout.LayoutParams) closeButton
					.getLayoutParams();
			closeLayoutParams.setMargins(0, AppUtils.getStatusBarHeight(getActivity()), 0, 0);
			closeButton.setLayoutParams(closeLayoutParams);
		}

		LinearLayout changeMenuButton = (LinearLayout) rootView.findViewById(R.id.pm_settings_change);

		// A stored build type of 1 hides the project switcher; any other value keeps it and wires
		// it up.
		if (AppUtils.getPrefInt(getActivity(), "KEY_BUILD_TYPE") == 1) {
			changeMenuButton.setVisibility(View.GONE);
		} else {
			changeMenuButton.setOnClickListener(new SelectProjectListener(this));
		}

		LinearLayout aboutButton = (LinearLayout) rootView.findViewById(R.id.pm_settings_about);
		aboutButton.setOnClickListener(new OpenScreenListener(this));

		LinearLayout languageButton = (LinearLayout) rootView.findViewById(R.id.pm_settings_language);
		if (config.isSettingEnabled(4)) {
			languageButton.setOnClickListener(new HomeActionListener(this));
		} else {
			languageButton.setVisibility(View.GONE);
		}

		LinearLayout refreshButton = (LinearLayout) rootView.findViewById(R.id.pm_settings_refresh);
		refreshButton.setOnClickListener(new RefreshSettingsListener(this));

		TextView refreshLabel = (TextView) rootView.findViewById(R.id.refresh_content_text);
		refreshLabel.setText(config.getMenuString(AppLogger.REFRESH_CONTENT));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops headline rotation while the fragment is paused.
		handler.removeCallbacks(rotateTask);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Removing any queued post first ensures only one rotation is pending, even if a post is
		// still waiting.
		handler.removeCallbacks(rotateTask);
		handler.postDelayed(rotateTask, 5000);
	}

	@Override
	protected void setNewNotifications(boolean newItems) {
		// Shows or hides an animated alert icon on rows whose module has config value 131 set to
		// 45 or 46.
		AppConfig config = AppConfig.getInstance(getActivity());

		for (int i = 0; i < menuContainer.getChildCount(); i++) {
			try {

				View child = menuContainer.getChildAt(i);

				// Dividers are plain Views, not RelativeLayouts, so they are skipped.
				if (!(child instanceof RelativeLayout)) {
					continue;
				}

				RelativeLayout row = (RelativeLayout) child;
				Module module = (Module) row.getTag();

				int featureType = config.getInt(module.getTemplateId(), module.getModuleId(), 131);

				if (featureType != 45 && featureType != 46) {
					continue;
				}

				// A row with two children already has the icon as child 1, so only its visibility
				// changes. Otherwise an icon is created only when newItems is true, and the loop
				// stops after creating it.
				if (row.getChildCount() == 2) {
					View alertIcon = row.getChildAt(1);
					alertIcon.setVisibility(newItems ? View.VISIBLE : View.INVISIBLE);
				} else if (newItems) {
					int size = AppUtils.dpToPx(30, getActivity());
					ImageView alertIcon = new ImageView(getActivity());
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							size, size);
					layoutParams.rightMargin = AppUtils.dpToPx(14, getActivity());
					layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					alertIcon.setImageResource(R.drawable.new_alerts_icon);
					alertIcon.setLayoutParams(layoutParams);
					row.addView(alertIcon);

					Animation rail = AnimationUtils.loadAnimation(getActivity(), R.anim.rail);
					alertIcon.startAnimation(rail);
					break;
				}

			} catch (Exception e) {
				// A failure on one row, such as a null tag, is logged and the loop goes on to the
				// next child.
				AppLogger.logMessageIfNotEmpty(e.getMessage());
			}
		}
	}

	@Override
	protected void setNewMessages(boolean newMessages) {
		// Same badge logic as setNewNotifications, but for rows whose config value 131 is 70,
		// driven by newMessages.
		AppConfig config = AppConfig.getInstance(getActivity());

		for (int i = 0; i < menuContainer.getChildCount(); i++) {
			try {

				View child = menuContainer.getChildAt(i);

				if (!(child instanceof RelativeLayout)) {
					continue;
				}

				RelativeLayout row = (RelativeLayout) child;
				Module module = (Module) row.getTag();

				int featureType = config.getInt(module.getTemplateId(), module.getModuleId(), 131);

				if (featureType != 70) {
					continue;
				}

				if (row.getChildCount() == 2) {
					View alertIcon = row.getChildAt(1);
					alertIcon.setVisibility(newMessages ? View.VISIBLE : View.INVISIBLE);
				} else if (newMessages) {
					int size = AppUtils.dpToPx(30, getActivity());
					ImageView alertIcon = new ImageView(getActivity());
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							size, size);
					layoutParams.rightMargin = AppUtils.dpToPx(14, getActivity());
					layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					alertIcon.setImageResource(R.drawable.new_alerts_icon);
					alertIcon.setLayoutParams(layoutParams);
					row.addView(alertIcon);

					Animation rail = AnimationUtils.loadAnimation(getActivity(), R.anim.rail);
					alertIcon.startAnimation(rail);
					break;
				}

			} catch (Exception e) {
				AppLogger.logMessageIfNotEmpty(e.getMessage());
			}
		}
	}

	@Override
	protected void setupView() {
		super.setupView();

		// The container is emptied before rebuilding so rows and dividers are not duplicated;
		// buildMenuItems also replaces menuRows.
		menuContainer.removeAllViews();
		buildMenuItems();
	}

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();

		// Taps on views whose tag is not a Module are ignored.
		if (tag == null || (!(tag instanceof Module))) {
			return;
		}

		boolean isTablet = getResources().getBoolean(R.bool.is_tablet);

		// On tablets the tapped row stays highlighted in config colour 7 after every other row is
		// reset.
		if (isTablet) {
			clearSelection();

			AppConfig config = AppConfig.getInstance(getActivity());
			view.setBackgroundColor(config.getColor(7));
		}

		Module module = (Module) tag;
		AppConfig config = AppConfig.getInstance(getActivity());

		if (module.getTemplateId() == 9) {
			dispatchResult(module.getTemplateId(), module.getModuleId());
		} else {
			dispatchResult(module.getTemplateId(), module.getModuleId());
		}
	}

	/**
	 * Restores the selector background on each row built by buildMenuItems. It runs on tablet taps
	 * and when the popup stack empties.
	 */
	public void clearSelection() {
		for (View row : menuRows) {
			row.setBackgroundResource(R.drawable.list_selector);
		}
	}

	/**
	 * Loads the next URL into whichever header image is hidden, switches the ViewSwitcher to it,
	 * then reposts rotateTask for 5 seconds later. With three URLs the index cycles 0, 1, 2, 0.
	 */
	public void showNextHeadline() {

		if (headlineIndex >= headlines.size()) {
			headlineIndex = 0;
		}

		// An empty list makes get(0) throw here; returning before the repost stops rotation until
		// onResume posts again.
		try {

			String imageUrl = headlines.get(headlineIndex);

			// Load into the hidden image, then switch to it
			if (viewSwitcher.getDisplayedChild() == 0) {
				ImageLoader.loadImage(getActivity(), secondHeaderImage, imageUrl, false);
				viewSwitcher.showNext();
			} else {
				ImageLoader.loadImage(getActivity(), headerImage, imageUrl, false);
				viewSwitcher.showPrevious();
			}

			headlineIndex++;

		} catch (Exception e) {
			return;
		}

		handler.postDelayed(rotateTask, 5000);
	}

	/**
	 * Slides the bar up to hide it or down to show it, based on its current visibility, and spins
	 * the gear either way.
	 */
	public void toggleSettingsBar() {
		Animation slideAnimation = null;

		if (settingsBar.getVisibility() == View.VISIBLE) {
			slideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
			settingsBar.setVisibility(View.INVISIBLE);
			settingsBar.startAnimation(slideAnimation);
		} else {
			slideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
			settingsBar.setVisibility(View.VISIBLE);
			settingsBar.startAnimation(slideAnimation);
		}

		Animation spinAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.settings_spin);
		settingsButton.startAnimation(spinAnimation);
	}

	/**
	 * Loads the saved config, inflates the layout and caches its views, and then colours them.
	 * Only after that are the settings bar, rows, weather and headlines set up, followed by a
	 * remote data refresh and a notification permission request. buildMenuItems needs
	 * menuContainer to be found first, so the lookups must come before it.
	 */
	@SuppressLint("NewApi")

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = null;

		loadSavedConfig();
		AppConfig config = AppConfig.getInstance(getActivity());
		rootView = inflater.inflate(R.layout.menu_bcec, null);

		viewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.bcec_menu_switcher);
		headerImage = (ScalableImageView) rootView.findViewById(R.id.bcec_menu_header);
		secondHeaderImage = (ScalableImageView) rootView.findViewById(R.id.bcec_menu_header2);
		menuContainer = (LinearLayout) rootView.findViewById(R.id.bcec_menu_scroll_content);
		scrollView = (ScrollView) rootView.findViewById(R.id.bcec_menu_scroll);
		bannerImage = (ScalableImageView) rootView.findViewById(R.id.bcec_menu_banner);
		weatherText = (TextView) rootView.findViewById(R.id.bcec_menu_weather_text);

		weatherText.setBackgroundColor(config.getColor(14));
		weatherText.setTextColor(config.getColor(15));
		weatherText.setText(config.getMenuString(AppLogger.MENU_WEATHER));

		scrollView.setBackgroundColor(config.getColor(6));

		// Both header images share one fixed aspect ratio, so swapping them in the switcher keeps
		// the header the same size.
		headerImage.aspectRatio = 0.615384f;
		headerImage.fixedRatio = true;

		secondHeaderImage.aspectRatio = 0.615384f;
		secondHeaderImage.fixedRatio = true;

		// A banner appears only for a positive buildType, using config image 6 for that build when
		// its URL is non-empty.
		if (buildType > 0) {
			String bannerImageUrl = config.getImage(
				6,
				buildType, 1);

			bannerImage.aspectRatio = 0.1388889f;
			bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);

			if (bannerImageUrl != null && bannerImageUrl.length() > 0) {
				ImageLoader.loadImage(getActivity(), bannerImage, bannerImageUrl, true);
			}
		}

		setupSettingsBar(rootView);
		buildMenuItems();
		loadWeather();
		loadHeadlines();

		refreshRemoteData(true, false);

		requestNotificationPermission();

		return rootView;
	}

	@Override
	public void onStackEmpty() {
		// Clears row highlights once the popup stack reports that it is empty.
		clearSelection();
	}
}
