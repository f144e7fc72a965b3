package app.ui2;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import au.com.welvavan.evie.Models.ScalableImageView;
import app.ui.BaseWebFragment;
import app.popup.ObservableScrollView;
import app.popup.AppAlertDialog;
import app.template.ArticleContentBuilder;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ApiConfig;
import app.util.BlurTransformation;
import app.directive.FeatureGate;

/**
 * Content fragment with built-in webView
 */
public class WebContentFragment extends BaseWebFragment {
    /**
     * title to display
     */
    String title;
    /**
     * subtitle to display
     */
    String subtitle;
    /**
     * content markup for the native layout
     */
    String content;
    /*
     * type of header to use - 0=color only, 1=app image, 2=image url, 3=blurred hero image
     */
    int contentType;
    /**
     * type of layout to use - 1=native, otherwise web
     */
    int layoutMode;
    /*
     * footer type - 1 enables dark mode
     */
    int darkMode;
    /**
     * header image url
     */
    String imageUrl;
    /**
     * link url
     */
    String linkUrl;
    /**
     * footer text
     */
    String footer;
    /**
     * layout container for content (vertical)
     */
    LinearLayout contentLayout4;
    /**
     * container scroll view for native layout (vertical)
     */
    private ObservableScrollView contentScroll;

    /**
     * build the container scroll views etc
     */
    private void buildLayout(RelativeLayout outerLayout) {
        // add scroll view
        contentScroll = new ObservableScrollView(getActivity());
        // The scroll view fills the width and ends above the bottom banner when one exists,
        // otherwise at the bottom of the parent.
        contentScroll.setVerticalScrollBarEnabled(true);
        RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (bottomBannerId > 0) {
            svParams.addRule(RelativeLayout.ABOVE, bottomBannerId);
        } else {
            svParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        contentScroll.setLayoutParams(svParams);
        // set linear layout as main container
        contentLayout4 = new LinearLayout(getActivity());
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout4.setLayoutParams(mainParams);
        contentLayout4.setOrientation(LinearLayout.VERTICAL);
        contentLayout4.setBackgroundColor(Color.WHITE);
        // The linear layout is the scroll view's only child; all native content is added to it,
        // never to the scroll view.
        contentScroll.addView(contentLayout4);
        outerLayout.addView(contentScroll);
        // Re-raise the subheader and shadow after adding the scroll view, which would otherwise be
        // drawn over them.
        outerLayout.bringChildToFront(subheaderLayout);
        if (shadowView != null) {
            outerLayout.bringChildToFront(shadowView);
        }
        // without the feature, just keep the header on top
        if (!AppUtils.isFeatureOneEnabled()) {
            // Without the feature no top bar or scroll handling is set up, so the header only
            // needs to stay above the content.
            outerLayout.bringChildToFront(headerFragment.getView());
            return;
        }
        // determine top bar height
        int statusBarHeight;
        // The top bar takes the status bar height only when a status bar is shown outside full
        // screen; otherwise it is zero and the bar is never added.
        if (AppUtils.hasStatusBar() && !this.getHostActivity().isTablet()) {
            statusBarHeight = AppUtils.getStatusBarHeight(getActivity());
        } else {
            statusBarHeight = 0;
        }
        // add top bar
        View topBarView = new View(getActivity());
        RelativeLayout.LayoutParams tbParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        topBarView.setLayoutParams(tbParams);
        topBarView.setBackgroundColor(AppConfig.getInstance(getActivity()).getColor(8));
        // Starts fully transparent; the scroll listener receives it so it can change the bar as
        // the content scrolls.
        topBarView.setAlpha(0f);
        if (statusBarHeight > 0) {
            outerLayout.addView(topBarView);
        }
        // listen for the content layout before drawing
        ViewTreeObserver treeObserver = contentLayout4.getViewTreeObserver();
        // Registered on the content layout so it runs once the native content has been measured,
        // before the first draw.
        treeObserver.addOnPreDrawListener(new PreDrawLayoutListener(this));
        // no scroll handling without a header image
        if (contentType == 0) {
            // Header type 0 has no image, so there is no header position to follow while
            // scrolling.
            return;
        }
        // set up scroll listener for header position
        contentScroll.setOnScrollListener(new ScrollOffsetListener(this, statusBarHeight,
                topBarView));
    }

    /**
     * load header, subheader & icon values from config or layout args
     */
    private void loadSettings() {
        AppConfig appConfig = AppConfig.getInstance(getActivity());
        // Config values come first; the layout args below override only the fields they actually
        // set.
        title = appConfig.getString(this.getTemplateId(), this.getModuleId(), 1);
        subtitle = appConfig.getString(this.getTemplateId(), this.getModuleId(), 2);
        contentType = appConfig.getInt(this.getTemplateId(), this.getModuleId(), 3);
        layoutMode = appConfig.getInt(this.getTemplateId(), this.getModuleId(), 4);
        darkMode = appConfig.getInt(this.getTemplateId(), this.getModuleId(), 5);
        content = appConfig.getString(this.getTemplateId(), this.getModuleId(), 6);
        imageUrl = appConfig.getString(this.getTemplateId(), this.getModuleId(), 7);
        linkUrl = appConfig.getString(this.getTemplateId(), this.getModuleId(), 8);
        footer = appConfig.getString(this.getTemplateId(), this.getModuleId(), 9);
        // override with layout args, if set
        if (layoutArgs != null) {
            if (layoutArgs.title != null) {
                title = layoutArgs.title;
            }
            if (layoutArgs.subtitle != null) {
                subtitle = layoutArgs.subtitle;
            }
            // Minus one in the layout args means unset and keeps the config value.
            if (layoutArgs.headerType != -1) {
                contentType = layoutArgs.headerType;
            }
            if (layoutArgs.bodyType != -1) {
                layoutMode = layoutArgs.bodyType;
            }
            if (layoutArgs.footerType != -1) {
                darkMode = layoutArgs.footerType;
            }
            if (layoutArgs.pluginData != null) {
                content = layoutArgs.pluginData;
            }
            if (layoutArgs.headerUrl != null) {
                imageUrl = layoutArgs.headerUrl;
            }
        }
    }

    @Override
    public void onDataChanged() {
        // inject lost focus call into web (where supported)
        if (webView != null) {
            webView.evaluateJavascript("lostFocus && lostFocus();", null);
            webView.evaluateJavascript("window.$receiver && window.$receiver('blur');", null);
        }
    }

    @Override
    protected void loadHeaderImage(RelativeLayout parent, ScalableImageView imageView, int index) {
        // load settings first
        loadSettings();
        // load header image (background) by default
        imageView.setImageResource(au.com.welvavan.stmary.R.drawable.header_generic_2);
        AppConfig appConfig = AppConfig.getInstance(getActivity());
        String headerUrl = null;
        // Case 1 falls through into case 2 and default on purpose, so the app image url shares the
        // loading code below.
        switch (contentType) {
            case 0:
                // remove image for background color
                imageView.setImageDrawable(null);
                imageView.invalidate();
                break;
            case 1:
                // use app image, appended to the base images path
                headerUrl = ApiConfig.imagesUrl + appConfig.getImage(this.getTemplateId(),
                        this.getModuleId(), 100);
            case 2:
            default:
                // use url as background image
                if (contentType == 2) {
                    // Only type 2 resolves the image url here; type 1 has already built its url,
                    // and any other unknown type keeps a null url and the generic drawable.
                    headerUrl = FeatureGate.expandPlaceholders(getContext(), imageUrl);
                }
                // check to see if image is available
                imageView.aspectRatio = AppConfig.getInstance(getActivity()).getAspectRatio();
                // With a null or empty url no request is made and the generic header drawable
                // stays.
                if (headerUrl != null && !TextUtils.isEmpty(headerUrl)) {
                    Picasso.get().load(headerUrl).placeholder(
                            au.com.welvavan.stmary.R.drawable.header_generic_2).into(imageView);
                }
                break;
            case 3:
                String headerImageUrl = FeatureGate.expandPlaceholders(getContext(), imageUrl);
                // use blurred hero image
                imageView.aspectRatio = 9f / 16f;
                if (!TextUtils.isEmpty(headerImageUrl)) {
                    // load image
                    Picasso.get().load(headerImageUrl).transform(
                            new BlurTransformation(getContext())).placeholder(
                            au.com.welvavan.stmary.R.drawable.header_generic_2).into(imageView);
                }
                break;
        }
    }

    @Override
    protected void addHeaderSubheader() {
        // record padding values
        int padding = AppUtils.dpToPx(16, getActivity());
        int padTop = AppUtils.dpToPx(8, getActivity());
        // with a visible status bar and no header image, use the status bar height as top padding
        if (AppUtils.hasStatusBar() && !this.getHostActivity().isTablet()) {
            // With a header image the default 8dp top padding is kept; without one the subheader
            // sits under the status bar and is padded by its height.
            if (contentType == 0) {
                padTop = AppUtils.getStatusBarHeight(getActivity());
            }
        }
        int padBottom = AppUtils.dpToPx(8, getActivity());
        // add subheader below last subheader
        subheaderLayout = new LinearLayout(getActivity());
        RelativeLayout.LayoutParams svhParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Stacks below the previous subheader; its id is then stored so any later subheader stacks
        // below this one.
        svhParams.addRule(RelativeLayout.BELOW, lastSubheaderId);
        subheaderLayout.setLayoutParams(svhParams);
        subheaderLayout.setOrientation(LinearLayout.VERTICAL);
        subheaderLayout.setPadding(padding, padTop, padding, padBottom);
        subheaderLayout.setBackgroundColor(AppConfig.getInstance(getActivity()).getColor(8));
        subheaderLayout.setId(au.com.welvavan.stmary.R.id.def_subheader);
        // add title text if any
        if (!TextUtils.isEmpty(title)) {
            TextView textView = new TextView(getActivity());
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lParams.topMargin = AppUtils.dpToPx(6, getContext());
            textView.setLayoutParams(lParams);
            textView.setTextColor(AppConfig.getInstance(getActivity()).getColor(9));
            textView.setText(title);
            textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                    getActivity().getResources().getDimension(au.com.welvavan.stmary.R.dimen.subheaderTextTitle));
            subheaderLayout.addView(textView);
        }
        // add subtitle text if any (and a header image is used)
        if (!TextUtils.isEmpty(subtitle) && contentType != 0) {
            TextView textView = new TextView(getActivity());
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(lParams);
            textView.setTextColor(AppConfig.getInstance(getActivity()).getColor(9));
            textView.setText(subtitle);
            textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                    getActivity().getResources().getDimension(au.com.welvavan.stmary.R.dimen.subheaderTextSubtitle));
            subheaderLayout.addView(textView);
        }
        // link to content
        contentLayout.addView(subheaderLayout);
        lastSubheaderId = subheaderLayout.getId();
    }

    @Override
    public void populateContent(RelativeLayout parent) {
        // populate content based on layout mode
        switch (layoutMode) {
            case 0:
                // use web view
                super.populateContent(parent);
                break;
            case 1:
                // build the layout container
                buildLayout(parent);
                // set up markup content builder
                ArticleContentBuilder builder = new ArticleContentBuilder(getContext(), contentLayout4);
                // render the content markup
                builder.reset();
                // Rendering goes between reset and flush, and the builder writes into the
                // container that buildLayout created.
                builder.renderMarkup(this, content);
                builder.flush();
                setupScrollListener();
                break;
            default:
                // use web view
                super.populateContent(parent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // inject focus call into web (where supported)
        if (webView != null) {
            webView.evaluateJavascript("gainedFocus && gainedFocus();", null);
            webView.evaluateJavascript("window.$receiver && window.$receiver('focus');", null);
        }
    }

    @Override
    public void setupWebContent() {
        String holderUrl = AppUtils.buildPageUrl(getActivity(), this, this.getTemplateId(),
                this.getModuleId(), layoutArgs);
        // Local file urls need file access enabled; https urls load as they are; any other scheme
        // is never loaded and an alert is shown instead.
        if (holderUrl.startsWith("file:///")) {
            // load offline url
            webView.getSettings().setAllowFileAccess(true);
            webView.loadUrl(holderUrl);
        } else if (holderUrl.startsWith("https")) {
            // load online url
            webView.loadUrl(holderUrl);
        } else {
            AppConfig appConfig = AppConfig.getInstance(getContext());
            // not a secure url - show alert
            AppAlertDialog alertDialog = new AppAlertDialog(getContext());
            alertDialog.setTitle(appConfig.getMenuString(AppLogger.CODE_INSECURE_URL_TITLE));
            alertDialog.setMessage(appConfig.getMenuString(AppLogger.CODE_INSECURE_URL_MESSAGE));
            alertDialog.hideCancelButton();
            alertDialog.setOkButton(appConfig.getMenuString(34), null);
            alertDialog.show();
        }
    }

    @Override
    protected void setupScrollListener() {
        // nothing to adjust for the native layout
        if (layoutMode == 1) {
            return;
        }
        // without a header image, place the web view directly below the subheader
        if (contentType == 0) {
            // Assumes the web view already has RelativeLayout params; with no header image it is
            // pinned below the subheader.
            RelativeLayout.LayoutParams svParams =
                    (RelativeLayout.LayoutParams) webView.getLayoutParams();
            svParams.addRule(RelativeLayout.BELOW, subheaderLayout.getId());
            webView.setLayoutParams(svParams);
        } else {
            super.setupScrollListener();
        }
    }
}
