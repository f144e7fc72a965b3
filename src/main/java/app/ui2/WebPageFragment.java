/*
 * Web page screen that shows a shared offline bundle from the app cache in a JavaScript-enabled
 * web view. setupWebContent configures the web view and starts a ViewModelWriter. loadBundle
 * builds the file URL from the cache directory, project id, bundle name and module id. Focus
 * changes reach the page as JavaScript calls. setupScrollListener either places the web view below
 * the subheader or pads it under a parallax header, depending on the header type.
 */
package app.ui2;

import android.content.Context;
import android.widget.RelativeLayout;

import au.com.welvavan.evie.Models.ScalableImageView;

import app.ui.BaseWebFragment;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.Toggleable;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class WebPageFragment extends BaseWebFragment implements Toggleable {

    HashMap<String, Object> extras;

    @Override
    protected void loadHeaderImage(RelativeLayout parent, ScalableImageView headerView, int templateId) {

        // header mode 0 shows no header image
        if (pageTemplate.headerType == 0) {
            headerView.setImageDrawable(null);
            headerView.invalidate();
        } else
            super.loadHeaderImage(parent, headerView, templateId);
    }

    public void loadBundle() {

        Context context = getAppContext();
        File root = AppUtils.getCacheDirectory(context);
        String basePath = String.format(Locale.ENGLISH, "%s/%s/%s/%s",
                root.getPath(), AppConfig.getInstance(context).projectId,
                "bundles", "shared");

        String url = String.format("file://%s/index.html?bundle=%s&moduleId=%d",
                basePath,
                pageTemplate.bundle.replace(".zip", ""),
                getModuleId());
        AppLogger.logMessage("Loading " + url);
        webView.loadUrl(url);
    }

    @Override
    public void onDataChanged() {
        if (webView != null) {
            // Each call is guarded with typeof, so a page defining neither lostFocus nor
            // window.$receiver gets no script error; this side sends 'blur'.
            webView.evaluateJavascript("typeof lostFocus === 'function' && lostFocus();", null);
            webView.evaluateJavascript("typeof window.$receiver === 'function' && window.$receiver('blur');", null);
        }
    }

    @Override
    public void onRefresh() {
        if (webView != null) {
            // Mirror of onDataChanged, calling gainedFocus and sending 'focus'.
            webView.evaluateJavascript("typeof gainedFocus === 'function' && gainedFocus();", null);
            webView.evaluateJavascript("typeof window.$receiver === 'function' && window.$receiver('focus');", null);
        }
    }

    public void setExtras(HashMap<String, Object> extras) {
        this.extras = extras;
    }

    @Override
    public void setupWebContent() {

        // Fixed 100% scale with zoom off and a wide viewport, so the bundle's page controls its
        // own layout.
        webView.setInitialScale(100);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(new OfflineWebViewClient(this));

        ViewModelWriter writer = new ViewModelWriter(this);
        writer.execute();
    }

    /**
     * With a header but no status bar neither branch runs, and the web view keeps the layout the
     * base class gave it.
     */
    @Override
    protected void setupScrollListener() {

        // With no header the web view is placed below the subheader; otherwise the padding moves
        // content below the header and subheader, and scrolling drives the parallax effect.
        if (pageTemplate.headerType == 0) {
            if (subheaderLayout != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, subheaderLayout.getId());
                webView.setLayoutParams(params);
            }
        }
        else if (AppUtils.hasStatusBar()) {
            // place the web view on top of the header, and apply scroll offset events
            int heightOffset = 0;
            // The offset sums the header view and subheader heights, e.g. 300 + 48 gives 348 px of
            // top padding; a missing part adds nothing.
            if (headerFragment != null) {
                heightOffset += headerFragment.getView().getHeight();
            }
            if (subheaderLayout != null)
                heightOffset += subheaderLayout.getHeight();
            webView.setPadding(0, heightOffset, 0, 0);
            webView.setScrollingListener(new ParallaxScrollListener(this));
            contentLayout.getViewTreeObserver().addOnPreDrawListener(new AspectRatioListener(this));
        }
    }

    @Override
    public boolean isChecked() {
        return true;
    }
}
