/*
 * Shows the points page: a leaderboard WebView and an achievements WebView behind two tab buttons.
 * onCreateView styles the header and buttons from AppConfig colors and menu strings, configures
 * both WebViews and loads only the top-ten leaderboard page. showTab swaps which WebView is
 * visible and loads the achievements page the first time its tab is shown. animateIndicator then
 * slides the colored indicator. Both methods read and act on currentTab.
 */
package app.ui3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ApiConfig;
import app.util.ImageLoader;
import app.model.ModuleQueries;
import app.bridge.BottomSheetButton;

public class PointsFragment extends BeaconMapFragment {
    @Override
    public void setKind(int kind) {
        super.setKind(kind);
        initialPage = kind;
    }

    WebView leaderboardWebView;
    WebView achievementWebView;
    private int initialPage;
    ImageView feedIcon;
    ImageView notificationsIcon;
    RelativeLayout mainLayout;
    RelativeLayout leaderboardButton;
    RelativeLayout achievementButton;
    private View pageIndicator;
    /**
     * The tab whose WebView is visible. It starts as the leaderboard, matching the achievements
     * view being hidden in onCreateView.
     */
    ScoreboardType currentTab = ScoreboardType.LEADERBOARD;
    View rootView2;

    // Slides the page indicator under the button of the current tab.
    final void animateIndicator() {
        pageIndicator.setVisibility(View.VISIBLE);
        int[] coord = new int[2];
        pageIndicator.getLocationOnScreen(coord);
        TranslateAnimation slide;
        ScoreboardType tab = currentTab;
        // Each animation starts from the indicator's laid-out position, not from where a previous
        // one left it, and setFillAfter holds the end point. For the leaderboard it moves left by
        // the achievement button's width. For achievements it moves by that width minus the
        // indicator's screen x; a 540 px button and an indicator at x 0 give 540 px to the right.
        if (tab == ScoreboardType.LEADERBOARD) {
            slide = new TranslateAnimation(0f, -achievementButton.getWidth(), 0f, 0f);
            slide.setDuration(100);
            slide.setFillAfter(true);
            pageIndicator.startAnimation(slide);
        } else if (tab == ScoreboardType.ACHIEVEMENTS) {
            slide = new TranslateAnimation(0f, achievementButton.getWidth() - coord[0], 0f, 0f);
            slide.setDuration(100);
            slide.setFillAfter(true);
            pageIndicator.startAnimation(slide);
        }
    }

    /**
     * JavaScript, zoom, DOM storage and database storage are switched on, and links go to a
     * PageWebViewClient tied to this fragment. Any exception is printed, and the settings after it
     * are skipped for that view.
     */
    private void configureWebView(WebView webView) {
        try {
            webView.setInitialScale(50);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUserAgentString(AppUtils.buildUserAgent(webView));
            webView.setWebViewClient(new PageWebViewClient(this));
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showTab(ScoreboardType tab) {
        // Choosing the tab already shown does nothing, not even the indicator animation.
        if (currentTab == tab) {
            return;
        }
        currentTab = tab;
        if (tab == ScoreboardType.LEADERBOARD) {
            leaderboardWebView.setVisibility(View.VISIBLE);
            achievementWebView.setVisibility(View.GONE);
        } else {
            // The achievements page is loaded only while the view has no URL, so it is fetched on
            // first display and kept afterwards; showLoading covers the wait.
            if (TextUtils.isEmpty(achievementWebView.getUrl())) {
                achievementWebView.loadUrl(ApiConfig.getAchievementPageUrl() + "?" + AppConfig.buildQueryString(getContext()));
                showLoading(rootView2);
            }
            leaderboardWebView.setVisibility(View.GONE);
            achievementWebView.setVisibility(View.VISIBLE);
        }
        animateIndicator();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView2 = inflater.inflate(R.layout.points_fragment, null, false);
        showLoading(rootView2);
        mainLayout = (RelativeLayout) rootView2.findViewById(R.id.main_layout);
        leaderboardButton = (RelativeLayout) rootView2.findViewById(R.id.leaderboard_button_holder);
        achievementButton = (RelativeLayout) rootView2.findViewById(R.id.achievement_button_holder);
        feedIcon = (ImageView) rootView2.findViewById(R.id.feed_button_icon);
        notificationsIcon = (ImageView) rootView2.findViewById(R.id.notifications_button_icon);
        pageIndicator = (View) rootView2.findViewById(R.id.page_indicator);

        int templateId = 0;
        AppConfig prefs = AppConfig.getInstance(getContext());
        ((TextView) rootView2.findViewById(R.id.points_page_error)).setText(prefs.getMenuString(301));
        // When ModuleQueries finds no module ids for template 236, the achievements button is
        // disabled and drawn at 30% opacity. The same count goes to its click listener.
        int moduleCount = ModuleQueries.getModuleIdsForTemplate(getActivity(), 236).size();
        if (moduleCount == 0) {
            achievementButton.setEnabled(false);
            achievementButton.setAlpha(0.3f);
        }

        leaderboardButton.setOnClickListener(new LeaderboardClickListener(this));
        achievementButton.setOnClickListener(new AchievementsClickListener(this, moduleCount));

        int iconColor;
        iconColor = prefs.getColor(9);

        TextView pageName = (TextView) rootView2.findViewById(R.id.page_name);
        pageName.setText(prefs.getMenuString(203));
        pageName.setTextColor(iconColor);
        TextView leaderboardButtonText = (TextView) rootView2.findViewById(R.id.leaderboard_button_text);
        leaderboardButtonText.setText(prefs.getMenuString(203));
        leaderboardButtonText.setTextColor(iconColor);
        TextView achievementsButtonText = (TextView) rootView2.findViewById(R.id.achievements_button_text);
        achievementsButtonText.setText(prefs.getMenuString(201));
        achievementsButtonText.setTextColor(iconColor);
        feedIcon.setImageBitmap(ImageLoader.tintResource(getActivity(), R.drawable.leaderboard_ranking_icon, iconColor));
        notificationsIcon.setImageBitmap(ImageLoader.tintResource(getActivity(), R.drawable.leaderboard_achievement_icon, iconColor));
        pageIndicator.setBackgroundColor(iconColor);


        RelativeLayout pageDetails = (RelativeLayout) rootView2.findViewById(R.id.page_details);
        pageDetails.setBackgroundColor(prefs.getColor(8));

        if (AppUtils.hasStatusBar()) {
            pageDetails.setPadding(0, AppUtils.dpToPx(10, getActivity()) + AppUtils.getStatusBarHeight(getActivity()), 0, 0);
        }

        leaderboardWebView = (WebView) rootView2.findViewById(R.id.leaderboard_webview);
        achievementWebView = (WebView) rootView2.findViewById(R.id.achievement_webview);

        new BottomSheetButton(getContext(), null,
                rootView2.findViewById(R.id.web_fragment_refresh_external_settings),
                new ExternalBrowserCallback(this));

        // The loop body runs twice, so each WebView receives the same settings two times.
        while (templateId < 2) {
            templateId++;
            configureWebView(leaderboardWebView);
            configureWebView(achievementWebView);
        }

        // Hidden at start so the leaderboard shows first, in line with currentTab.
        achievementWebView.setVisibility(View.GONE);

        // FirstLayoutListener is called on global layout passes of the achievement button's view
        // tree, after the views have their sizes.
        achievementButton.getViewTreeObserver().addOnGlobalLayoutListener(new FirstLayoutListener(this));

        // Only the leaderboard page is requested here; the achievements page waits for showTab.
        leaderboardWebView.loadUrl(ApiConfig.getLeaderboardTopTenUrl() + "?" + AppConfig.buildQueryString(getContext()));

        return rootView2;
    }


}
