/*
 * Builds the main menu screen: a list of module rows from the inherited menuItems, a rotating
 * header slideshow, a background image and a sliding settings bar. onCreateView loads the saved
 * config, builds the rows, wires the settings bar and reads the slide URLs; onResume starts the
 * slideshow and onPause stops it by removing the pending runnable from the handler. Each row
 * carries modulePair.second as its view tag, and onClick dispatches only when that tag is a
 * Module. menuItemViews tracks the rows so the selection highlight can be reset on a tap or when
 * the stack empties.
 */
package app.menu2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import au.com.welvavan.evie.Models.ScalableImageView;
import au.com.welvavan.evie.Views.BottomLockedImageView;
import au.com.welvavan.stmary.R;

import java.util.ArrayList;

import app.model.Module;
import app.model.ModulePair;
import app.popup.StackEmptyListener;
import app.ui.BaseDashboardFragment;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ImageLoader;

public class MainMenuFragment extends BaseDashboardFragment implements
        View.OnClickListener, StackEmptyListener {

    private ImageView settingsButton;

    /**
     * Rows added by the last populateMenu call, without the dividers; clearSelection walks this
     * list.
     */
    private ArrayList<View> menuItemViews;
    private LinearLayout menuContainer;
    private LayoutInflater layoutInflater;
    /**
     * Two header views that the slide switcher alternates between.
     */
    private ScalableImageView headerImage, headerImageSecondary;
    private ViewSwitcher slideSwitcher;
    private RelativeLayout settingsBar;
    /**
     * Non-blank lines of config string 3/1/27; left empty when that string is absent.
     */
    private ArrayList<String> slideUrls;
    /**
     * Index of the next slide; showNextSlide wraps it back to 0 when it runs past the end.
     */
    private int slideIndex = 0;
    /**
     * Created on the thread that builds the fragment; the slide runnable is posted to it.
     */
    private final Handler handler = new Handler();
    /**
     * A single instance, so the removeCallbacks call in onPause matches what showNextSlide posted.
     */
    private final Runnable slideRunnable  = new ActivityRefreshRunnable(this);

    // MENU FUNCTIONS

    private void populateMenu(LinearLayout menuContainer, LayoutInflater inflator) {
        // Each entry in menuItems adds one row and one divider to the container. Rows are
        // appended, so callers must start from an empty container.
        menuItemViews = new ArrayList<View>();

        AppConfig appConfig = AppConfig.getInstance(getActivity());

        int primaryIconColor = appConfig.getColorOr(23, Color.WHITE);
        int primaryTextColor = appConfig.getColor(22);
        int secondaryDividerColor = appConfig.getColor(25);
        // Menu style from config 3/1/24: 0 gives icon tiles, any other value gives text rows, and
        // 2 also centres the text.
        int menuType = appConfig.getInt(3, 1, 24);

        View menuElement, divider;
        TextView menuText;

        int dividerMargin = AppUtils.dpToPx(14, getActivity());
        int dividerHeight = AppUtils.dpToPx(1, getActivity());
        ImageView menuIcon;
        Bitmap menuImage;
        for (ModulePair modulePair : menuItems) {
            switch (menuType) {
                case 0:
                    menuElement = inflator.inflate(R.layout.main_tablet_menu_icon, null);

                    menuIcon = (ImageView) menuElement.findViewById(R.id.menu_icon);

                    String imageName = appConfig.getStringForModule(modulePair.first, 130);
                    // The icon comes from the module's image name (string 130); if that name is
                    // missing or the image does not load, the built-in default icon is used.
                    menuImage = imageName != null && imageName.length() > 0 ? ImageLoader.loadAny(getActivity(), imageName) : null;

                    if (menuImage == null)
                        menuImage = BitmapFactory.decodeResource(getResources(), R.drawable.mi_default);

                    menuText = (TextView) menuElement.findViewById(R.id.menu_text);
                    menuText.setTextColor(primaryTextColor);

                    // The module with template 9 and id 2 is the exit entry and takes the build's
                    // exit term as its label.
                    if (modulePair.first.getTemplateId() == 9 && modulePair.first.getModuleId() == 2) {
                        String exitTitle = getBuildExitTerm();
                        menuText.setText(exitTitle);
                        String logoUrl = appConfig.getString(1, 1, 8);
                        // When a logo is set (1/1/8) the item shows it, untinted.
                        if (!TextUtils.isEmpty(logoUrl))
                            menuImage = ImageLoader.loadAny(getActivity(), logoUrl);
                    } else {
                        menuText.setText(appConfig.getStringForModule(modulePair.first, 1));
                        // Icons are tinted only when the icon colour is not white; with the
                        // default white they keep their own colours.
                        if (primaryIconColor != Color.WHITE)
                            menuImage = ImageLoader.tintBitmap(menuImage, primaryIconColor);
                    }
                    menuIcon.setImageBitmap(menuImage);
                    break;
                default:
                    menuElement = inflator.inflate(R.layout.menu_text, null);

                    menuText = (TextView) menuElement.findViewById(R.id.menu_text);
                    menuText.setTextColor(primaryTextColor);

                    if (modulePair.first.getTemplateId() == 9 && modulePair.first.getModuleId() == 2) {
                        menuText.setText(getBuildExitTerm());
                    } else {
                        menuText.setText(appConfig.getStringForModule(modulePair.first, 1));
                    }

                    if (menuType == 2) {
                        menuText.setGravity(Gravity.CENTER_HORIZONTAL);
                    }
            }

            // onClick reads this tag back to decide what to dispatch.
            menuElement.setTag(modulePair.second);
            menuElement.setOnClickListener(this);
            menuContainer.addView(menuElement);

            menuItemViews.add(menuElement);

            // Each row, including the last, is followed by a 1dp divider inset 14dp on both sides.
            divider = new View(getActivity());
            LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
            dividerLp.setMargins(dividerMargin, 0, dividerMargin, 0);
            divider.setLayoutParams(dividerLp);
            divider.setBackgroundColor(secondaryDividerColor);
            menuContainer.addView(divider);
        }

        // Newly built rows start unselected.
        clearSelection();
    }

    private void loadSlideUrls(){
        // Reset first, so a missing config leaves an empty list rather than null; showNextSlide
        // reads its size outside its try block.
        slideUrls = new ArrayList<String>();

        AppConfig appConfig = AppConfig.getInstance(getActivity());
        String slideList = appConfig.getString(3, 1, 27);

        if (slideList == null)
            return;

        // Splits on LF or CRLF; blank lines are dropped below.
        String[] slides = slideList.split("\\r?\\n");
        if (slides == null || slides.length == 0)
            return;

        for (String slide : slides){
            if (!TextUtils.isEmpty(slide))
                slideUrls.add(slide);
        }
    }

    private void setupSettingsBar(View rootView) {
        AppConfig appConfig = AppConfig.getInstance(getActivity());

        settingsBar = (RelativeLayout) rootView.findViewById(R.id.pm_settings_bar);
        settingsButton = (ImageView) rootView.findViewById(R.id.pm_settings);

        settingsButton.setContentDescription(appConfig.getMenuString(40));

        // The settings icon is tinted with config colour 21.
        Bitmap bmp = ImageLoader.tintResource(getActivity(), R.drawable.ml_settings, appConfig.getColor(21));

        settingsButton.setImageBitmap(bmp);
        settingsButton.setOnClickListener(new PrimaryActionClickListener(MainMenuFragment.this));

        ImageView cancelImage = (ImageView) rootView.findViewById(R.id.pm_cancel);
        cancelImage.setOnClickListener(new SecondaryActionClickListener(MainMenuFragment.this));

        // change
        ImageButton changeButton = (ImageButton) rootView.findViewById(R.id.pm_settings_change);
        // The change-project button is hidden when the KEY_BUILD_TYPE preference is 1.
        if (AppUtils.getPrefInt(getActivity(), "KEY_BUILD_TYPE") == 1) {
            changeButton.setVisibility(View.GONE);
        } else {
            changeButton.setOnClickListener(new ProjectSelectClickListener(
                    MainMenuFragment.this));
        }

        // about
        ImageButton aboutButton = (ImageButton) rootView.findViewById(R.id.pm_settings_about);
        aboutButton.setOnClickListener(new OpenFragmentClickListener(
                MainMenuFragment.this));

        // language
        ImageButton languageButton = (ImageButton) rootView.findViewById(R.id.pm_settings_language);
        // The language button is shown only when setting 4 is enabled.
        if (appConfig.isSettingEnabled(4)) {
            languageButton.setOnClickListener(new ServiceNavigationClickListener(MainMenuFragment.this));
        } else {
            languageButton.setVisibility(View.GONE);
        }

        // refresh
        ImageButton refreshButton = (ImageButton) rootView.findViewById(R.id.pm_settings_refresh);
        refreshButton.setOnClickListener(new ActionRefreshClickListener(
                MainMenuFragment.this));
        refreshButton.setContentDescription(appConfig.getMenuString(26));

        // With a status bar, the settings and cancel buttons are pushed down by its height.
        if (AppUtils.hasStatusBar()) {
            RelativeLayout.LayoutParams settingsLp = (RelativeLayout.LayoutParams) settingsButton.getLayoutParams();
            settingsLp.setMargins(0, AppUtils.getStatusBarHeight(getActivity()), 0, 0);
            settingsButton.setLayoutParams(settingsLp);

            RelativeLayout.LayoutParams cancelLp = (RelativeLayout.LayoutParams) cancelImage.getLayoutParams();
            cancelLp.setMargins(0, AppUtils.getStatusBarHeight(getActivity()), 0, 0);
            cancelImage.setLayoutParams(cancelLp);
        }
    }

    @Override
    protected void setNewMessages(boolean newMessages) {

    }

    @Override
    protected void setNewNotifications(boolean newNotifications) {

    }

    // LIFECYCLE
    @Override
    public void onPause() {
        super.onPause();
        // showNextSlide reposts the runnable every time, so without this the slideshow would keep
        // going while the fragment is paused.
        handler.removeCallbacks(slideRunnable);
        AppLogger.logMessageIfNotEmpty("Canceling Callbacks");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows a slide at once and schedules the next; onPause has already removed the previous
        // chain.
        showNextSlide();
    }

    @Override
    protected void setupView() {
        super.setupView();
        // The old rows are cleared first because populateMenu appends.
        menuContainer.removeAllViews();
        populateMenu(menuContainer, layoutInflater);
    }

    // CALLBACKS

    @Override
    public void onClick(View view) {
        Object tag;
        AppConfig appConfig = AppConfig.getInstance(getActivity());

        // Resets every row, then highlights only the tapped one with colour 26.
        clearSelection();
        view.setBackgroundColor(appConfig.getColor(26));

        tag = view.getTag();
        // A tag that is not a Module only changes the highlight; otherwise the module's template
        // id and module id are dispatched.
        if (tag != null && tag instanceof Module) {
            Module module = (Module) tag;
            if (module.getTemplateId() == 9) {
                dispatchResult(module.getTemplateId(), module.getModuleId());
            } else {
                dispatchResult(module.getTemplateId(), module.getModuleId());
            }
        }
    }

    public void clearSelection() {
        for (View itemView : menuItemViews) {
            itemView.setBackgroundResource(R.drawable.list_selector);
        }
    }

    public void showNextSlide(){
        // With no slides, get(0) throws inside the try and the method returns without posting, so
        // the slideshow stops until the next resume.
        if (slideIndex >= slideUrls.size())
            slideIndex = 0;
        try {
            String slide = slideUrls.get(slideIndex);

            // Loads the slide into whichever header is hidden, then switches to it. E.g. with
            // child 0 showing, the slide goes into headerImageSecondary and showNext reveals it;
            // the next call loads headerImage and goes back with showPrevious.
            if (slideSwitcher.getDisplayedChild() == 0) {
                ImageLoader.loadImage(getActivity(), headerImageSecondary, slide, false);

                slideSwitcher.showNext();
            } else {
                ImageLoader.loadImage(getActivity(), headerImage, slide, false);

                slideSwitcher.showPrevious();
            }


            slideIndex++;
        }
        catch(Exception e){
            return;
        }

        // Schedules the slide runnable 6000 ms from now; onPause removes it.
        handler.postDelayed(slideRunnable,6000);
    }

    public void toggleSettingsBar() {
        Animation animation;

        // Visibility flips at once and the slide animation plays over it; the settings button
        // spins on every toggle.
        if (settingsBar.getVisibility() == View.VISIBLE) {
            animation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.slide_up);
            settingsBar.setVisibility(View.INVISIBLE);
            settingsBar.startAnimation(animation);
        } else {
            animation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.slide_down);
            settingsBar.setVisibility(View.VISIBLE);
            settingsBar.startAnimation(animation);
        }

        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.settings_spin);
        settingsButton.startAnimation(animation);
    }

    // CREATING VIEW
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Loaded before AppConfig is read, so the values used below come from the saved config.
        loadSavedConfig();

        AppConfig appConfig = AppConfig.getInstance(getActivity());

        View rootView = inflater.inflate(R.layout.menu_list, null);
        // The inflater is kept so setupView can rebuild the rows later.
        layoutInflater = inflater;

        menuContainer = (LinearLayout) rootView.findViewById(R.id.pm_scroll_holder);
        BottomLockedImageView menuBackground = (BottomLockedImageView) rootView.findViewById(R.id.pm_background);
        // The background image uses key 110 on tablets and 111 otherwise.
        menuBackground.setImageBitmap(ImageLoader.loadAny(getActivity(), appConfig.getImage(3, 1,
                getHostListener().isTablet() ? 110 : 111)));

        slideSwitcher = (ViewSwitcher) rootView.findViewById(R.id.pm_switcher);

        headerImage = (ScalableImageView) rootView.findViewById(R.id.pm_header);
        headerImageSecondary = (ScalableImageView) rootView.findViewById(R.id.pm_header2);

        // Both header views get the same fixed aspect ratio, so either one can be the one on
        // screen.
        headerImage.aspectRatio = 0.6944444f;
        headerImage.fixedRatio = true;

        headerImageSecondary.aspectRatio = 0.6944444f;
        headerImageSecondary.fixedRatio = true;

        rootView.setBackgroundColor(appConfig.getColor(20));

        // The container is freshly inflated, so no clearing is needed before building.
        populateMenu(menuContainer, layoutInflater);
        slideSwitcher.setContentDescription(appConfig.getString(3, 1, 50000));
        setupSettingsBar(rootView);

        // Slides are read here, before onResume's showNextSlide uses the list.
        loadSlideUrls();

        refreshRemoteData(true, false);

        requestNotificationPermission();

        return rootView;
    }

    // STACK LISTENER
    @Override
    public void onStackEmpty() {
        // When the stack reports empty, no row stays highlighted.
        clearSelection();
    }
}
