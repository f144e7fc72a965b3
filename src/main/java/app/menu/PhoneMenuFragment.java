/*
 * Builds and caches a paged menu screen with a slide-down settings bar, a page indicator and an
 * optional sponsor banner. onCreateView inflates the layout once into rootView and stacks banner,
 * indicator and pager from the bottom up with RelativeLayout rules. It then wires the settings
 * rows in bindMenuItems and starts a remote refresh. On the first build it hides the pager and
 * posts a delayed task so it can fade in. Later calls return the cached view and only refresh
 * data. setupView, setNewNotifications and setNewMessages all work through the pager's
 * MenuPagerAdapter, so they need onCreateView to have run first.
 */
package app.menu;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ui.BaseDashboardFragment;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ImageLoader;

import au.com.welvavan.stmary.R;
import au.com.welvavan.evie.Models.ScalableImageView;

import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Phone menu screen: a paged menu with a collapsible settings bar and an optional sponsor banner.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PhoneMenuFragment extends BaseDashboardFragment {

    /**
     * Created in onCreateView; every method that touches it (setupView, fadeInPager,
     * setNewNotifications, setNewMessages) assumes it is already non-null.
     */
    ViewPager viewPager;
    /**
     * Starts true and is cleared by hidePagerForAnimation, so the fade-in plays at most once per
     * fragment instance.
     */
    private boolean shouldAnimateIn = true;
    /**
     * Cached inflated layout; a non-null value makes onCreateView return it instead of rebuilding
     * the screen.
     */
    private RelativeLayout rootView;
    private RelativeLayout settingsBar;
    private ImageView settingsButton;

    /**
     * Makes the pager fully transparent and posts a RefreshRunnable for this fragment 500 ms
     * later; the no-arg Handler binds to the calling thread's looper, which is the main thread
     * when called from onCreateView.
     */
    @SuppressLint("NewApi")
    private void hidePagerForAnimation() {
        shouldAnimateIn = false;
        viewPager.setAlpha(0.0F);
        new Handler().postDelayed(new RefreshRunnable(this), 500);
    }

    /**
     * Alpha is restored before the animation is loaded, so if loading or starting throws (for
     * example with no attached activity) the exception is swallowed and the pager is simply shown
     * without the animation.
     */
    final void fadeInPager() {
        try {
            viewPager.setAlpha(1.0F);
            Animation rail = AnimationUtils.loadAnimation(getActivity(), R.anim.rail);
            viewPager.startAnimation(rail);
        } catch (Exception ignored) {}
    }

    /**
     * Looks up the settings views inside the given inflated layout and stores settingsBar and
     * settingsButton, which toggleSettingsBar needs; it must therefore run before any toggle.
     */
    private void bindMenuItems(View parent) {

        AppConfig content = AppConfig.getInstance(getActivity());

        settingsBar = parent.findViewById(R.id.pm_settings_bar);

        settingsButton = parent.findViewById(R.id.pm_settings);
        settingsButton.setContentDescription(content.getMenuString(40));
        settingsButton.setImageBitmap(ImageLoader.tintResource(getActivity(), R.drawable.ml_settings, content.getColor(5)));
        settingsButton.setOnClickListener(new SettingsToggleListener(this));

        ImageView cancel = parent.findViewById(R.id.pm_cancel);
        cancel.setOnClickListener(new RetryListener(this));

        // Pushes the settings and cancel buttons down by the status bar height so they are not
        // drawn under it; all other margins are reset to 0.
        if (AppUtils.hasStatusBar()) {
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) settingsButton.getLayoutParams();
            lps.setMargins(0, AppUtils.getStatusBarHeight(getActivity()), 0, 0);
            settingsButton.setLayoutParams(lps);

            RelativeLayout.LayoutParams lps2 = (RelativeLayout.LayoutParams) cancel.getLayoutParams();
            lps2.setMargins(0, AppUtils.getStatusBarHeight(getActivity()), 0, 0);
            cancel.setLayoutParams(lps2);
        }

        LinearLayout settingsChange = parent.findViewById(R.id.pm_settings_change);
        // The "change" row is removed entirely when the stored KEY_BUILD_TYPE preference is 1; in
        // every other case it gets a SelectProjectListener.
        if (AppUtils.getPrefInt(getActivity(), "KEY_BUILD_TYPE") == 1) {
            settingsChange.setVisibility(View.GONE);
        } else {
            settingsChange.setOnClickListener(new SelectProjectListener(this));
        }

        LinearLayout settingsAbout = parent.findViewById(R.id.pm_settings_about);
        settingsAbout.setOnClickListener(new OpenScreenListener(this));

        LinearLayout settingsLanguage = parent.findViewById(R.id.pm_settings_language);
        // The language row is only clickable when setting 4 is enabled; otherwise it is GONE and
        // takes no space.
        if (content.isSettingEnabled(4)) {
            settingsLanguage.setOnClickListener(new HomeActionListener(this));
        } else {
            settingsLanguage.setVisibility(View.GONE);
        }

        LinearLayout settingsRefresh = parent.findViewById(R.id.pm_settings_refresh);
        settingsRefresh.setOnClickListener(new RefreshActionListener(this));

        TextView refreshBtnLabel = parent.findViewById(R.id.refresh_content_text);
        refreshBtnLabel.setText(content.getMenuString(AppLogger.CODE_527));
    }

    /**
     * Slides the bar up or down depending on its current visibility and spins the settings button
     * on every call. The visibility is changed before the animation starts; a parent still draws a
     * child that has a running animation, so the slide-up plays out and the bar stays hidden
     * afterwards.
     */
    public void toggleSettingsBar() {
        if (settingsBar.getVisibility() == View.VISIBLE) {
            Animation hideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            settingsBar.setVisibility(View.INVISIBLE);
            settingsBar.startAnimation(hideAnim);
        } else {
            Animation showAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            settingsBar.setVisibility(View.VISIBLE);
            settingsBar.startAnimation(showAnim);
        }

        final Animation settingsSpin = AnimationUtils.loadAnimation(getActivity(), R.anim.settings_spin);
        settingsButton.startAnimation(settingsSpin);
    }

    /**
     * Attaches a fresh pager adapter and redraws the pager.
     */
    @Override
    protected void setupView() {
        super.setupView();

        // Replacing the adapter rebuilds all pages, and a MenuPagerAdapter here keeps the casts in
        // setNewNotifications and setNewMessages valid.
        viewPager.setAdapter(new MenuPagerAdapter(this));
        viewPager.invalidate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logMessageIfNotEmpty("New Fragment");
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse path: the layout is not rebuilt, only a refresh with both flags false is started.
        if (rootView != null) {
            refreshRemoteData(false, false);
            return rootView;
        }

        loadSavedConfig();

        // 10 dp in pixels, used for the indicator padding and, divided by 3 with integer division,
        // for the divider height; for example 20 px gives a 6 px divider.
        int padding = AppUtils.dpToPx(10, getActivity());

        // Inflated with a null root, so the container is not used and the view is not attached
        // here.
        rootView = (RelativeLayout) inflater.inflate(R.layout.phone_menu_background, null, false);
        AppConfig content = AppConfig.getInstance(getActivity());

        viewPager = rootView.findViewById(R.id.pm_pager);
        viewPager.setAdapter(new MenuPagerAdapter(this));
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);

        TextView about = rootView.findViewById(R.id.about_app_text);
        about.setText(content.getMenuString(27));
        TextView change = rootView.findViewById(R.id.change_event_text);
        change.setText(content.getMenuString(28));
        TextView refresh = rootView.findViewById(R.id.refresh_content_text);
        refresh.setText(content.getMenuString(AppLogger.CODE_527));
        TextView chlang = rootView.findViewById(R.id.change_lang_button);
        chlang.setText(content.getMenuString(29));

        final int buildType = this.buildType;
        ImageView bannerView;
        RelativeLayout.LayoutParams params;
        int bannerId = 0;
        String sponsorLogo;

        // A sponsor banner is shown at the bottom only when a logo is configured.
        if (buildType > 0 && (sponsorLogo = content.getImage(6, buildType, 1)) != null && sponsorLogo.length() > 0) {
            bannerView = new ScalableImageView(getActivity());
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerView.setLayoutParams(params);
            bannerView.setImageResource(R.drawable.sponsor_banner_blank);
            // A non-zero bannerId marks that a banner exists; the indicator, pager and divider
            // below are positioned ABOVE this id.
            bannerView.setId(R.id.def_banner);
            bannerId = bannerView.getId();

            bannerView.setOnClickListener(new HostTapListener(this));
            rootView.addView(bannerView);

            // Loads asynchronously from ApiConfig.imagesUrl joined directly with the configured
            // logo name, showing the blank banner until the image arrives.
            Picasso.get()
                    .load(ApiConfig.imagesUrl + sponsorLogo)
                    .placeholder(R.drawable.sponsor_banner_blank)
                    .into(bannerView);
        }

        // Make a new page indicator.
        CirclePageIndicator indeterminate = new CirclePageIndicator(getActivity());
        indeterminate.setFillColor(content.getColor(7));
        indeterminate.setStrokeColor(content.getColor(6));

        // Set its layout parameters.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The indicator sits directly above the banner when there is one, otherwise at the bottom
        // edge.
        if (bannerId != 0)
            params.addRule(RelativeLayout.ABOVE, bannerId);
        else
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        indeterminate.setId(R.id.def_page_indicator);
        int indetId = indeterminate.getId();

        indeterminate.setLayoutParams(params);
        indeterminate.setPadding(padding, padding, padding, padding);
        indeterminate.setViewPager(viewPager);
        // The extra page-change listener is attached only when feature two is enabled.
        if (AppUtils.isFeatureTwoEnabled()) indeterminate.setOnPageChangeListener(new PagerScrollListener(this));
        rootView.addView(indeterminate);

        // The pager keeps its layout params from the XML and only gains a rule placing it above
        // the indicator, giving the bottom-up stack banner, indicator, pager.
        params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        if (indetId != 0)
            params.addRule(RelativeLayout.ABOVE, indetId);
        else if (bannerId != 0)
            params.addRule(RelativeLayout.ABOVE, bannerId);
        else
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        viewPager.setLayoutParams(params);

        // The shadow divider is only added when a banner exists and flag (3, 1, 12) is set; it is
        // added last, so it is drawn over the views added earlier.
        if (bannerId != 0 && content.isFlagSet(3, 1, 12)) {
            View splitter = new View(getActivity());

            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, padding / 3);
            params.addRule(RelativeLayout.ABOVE, bannerId);
            splitter.setLayoutParams(params);
            splitter.setBackgroundResource(R.drawable.above_shadow);

            rootView.addView(splitter);
        }

        // Runs after all views exist, since it looks them up in rootView.
        bindMenuItems(rootView);

        // First-build refresh passes true as the first flag, unlike the reuse path above.
        refreshRemoteData(true, false);

        // Starts the hide-then-fade sequence only on the first build.
        if (shouldAnimateIn)
            hidePagerForAnimation();

        checkEulaRequirement();
        requestNotificationPermission();

        return rootView;
    }

    /**
     * Casts the adapter set in onCreateView or setupView; calling this before the view exists
     * fails on the null viewPager.
     */
    @Override
    protected void setNewNotifications(boolean state) {
        ((MenuPagerAdapter) viewPager.getAdapter()).setNewAlerts(state);
    }

    @Override
    protected void setNewMessages(boolean state) {
        ((MenuPagerAdapter) viewPager.getAdapter()).setNewMessages(state);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
