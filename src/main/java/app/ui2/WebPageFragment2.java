/*
 * Shows a page of message conversations in a WebView placed below the subheader and above the
 * bottom banner, or down to the bottom when there is no banner. populateContent creates the view
 * and posts UrlLoadRunnable to load the URL 300 ms later, and onViewReused posts a UrlReloadTask
 * after the same delay. openFromJson turns a JSON string with a "data" URL into a MessageFragment
 * opened one level deeper.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import au.com.welvavan.evie.Models.ScalableImageView;

import app.ui.BaseModuleFragment;
import app.ui3.MessageFragment;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPageFragment2 extends BaseModuleFragment {

    /**
     * One handler serves both the first load and the reload on reuse.
     */
    final Handler handler = new Handler();
    /**
     * Assigned in populateContent; the posted runnables read it, so it must be set before they
     * run.
     */
    WebView webView;


    public WebPageFragment2() {
        super();
    }

    final void openFromJson(String content) {
        // Invalid JSON shows a short toast; valid JSON without a "data" string is caught by the
        // inner block and does nothing.
        try {
            JSONObject mainObject = new JSONObject(content);
            MessageFragment fragment = new MessageFragment();

            try {
                fragment.setCurrentUrl(mainObject.getString("data"));

                getHostActivity().showFragment(fragment, pageNumber + 1, true);
            } catch (JSONException e) {

            }
        } catch (JSONException e) {
            Toast.makeText(getActivity(), AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_781), Toast.LENGTH_SHORT).show();
            return;
        }
     }

    @Override
    protected void onViewReused() {
        super.onViewReused();

        // delay a little before reloading
        handler.postDelayed(new UrlReloadTask(this), 300);
    }

    @Override
    protected void loadHeaderImage(RelativeLayout view, ScalableImageView aivImage, int headerHeight) {
        loadHeaderFallback(view, aivImage, headerHeight, AppConfig.getInstance(getActivity()).getMenuString(61));
    }

    @Override
    protected void addHeaderSubheader() {
        AppConfig config = AppConfig.getInstance(getActivity());
        addSimpleSubheader(config.getString(70, 1, 1));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void populateContent(RelativeLayout layout) {

        // store the webview and add it as a layout
        webView = new WebView(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, lastSubheaderId);
        webView.setBackgroundColor(Color.WHITE);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString(AppUtils.buildUserAgent(webView));
        // A positive bottomBannerId keeps the view above the banner; otherwise it reaches the
        // bottom of the parent.
        if (bottomBannerId > 0) {
            params.addRule(RelativeLayout.ABOVE, bottomBannerId);
        } else
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        webView.setLayoutParams(params);
        // This ContentWebViewClient replaces the plain client set earlier and is the one in
        // effect.
        webView.setWebViewClient(new ContentWebViewClient(this));
        // The URL load runs 300 ms later through the shared handler, after the view is added
        // below.
        handler.postDelayed(new UrlLoadRunnable(this), 300);

        layout.addView(webView);
        layout.setBackgroundColor(Color.WHITE);

        // see if we need to add a refresh button
        addRefreshButton(webView, null);
    }


}
