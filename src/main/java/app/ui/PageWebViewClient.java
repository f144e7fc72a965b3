/*
 * Connects a WebView's page events to the owning web fragment: it shows a spinner when a page
 * starts, applies padding when it finishes, and lets the fragment handle URLs before default
 * handling. Both the newer and the legacy onReceivedError overrides log the error. On a host
 * lookup failure they show a no-data message and hide the web view.
 */
package app.ui;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import au.com.welvavan.stmary.R;

import app.util.AppConfig;
import app.util.AppLogger;

class PageWebViewClient extends WebViewClient
{
    final BaseWebFragment fragment;

    @Override
    public void onPageFinished(WebView view, String url)
    {
        fragment.applyPadding2(view);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        fragment.showRootLoadingSpinner();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // If handleUrl returns true, the WebView does not load the URL. Otherwise the default
        // WebViewClient answer, false, applies and the WebView loads it.
        return fragment.handleUrl(url) || super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    @TargetApi(android.os.Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError rerror)
    {
        AppLogger.logMessageIfNotEmpty("WebView error code: " + rerror.getErrorCode());
        AppLogger.logMessageIfNotEmpty("WebView error msg: " + rerror.getDescription());

        // the host could not be resolved
        if (request.isForMainFrame() && rerror.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP)
        {
            fragment.showMessageView(null, AppConfig.getInstance(fragment.getActivity()).getMenuString(54), R.drawable.no_data);

            fragment.webView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        AppLogger.logMessageIfNotEmpty("WebView error legacy code: " + errorCode);
        AppLogger.logMessageIfNotEmpty("WebView error legacy msg: " + description);

        // the host could not be resolved
        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP)
        {
            fragment.showMessageView(null, AppConfig.getInstance(fragment.getActivity()).getMenuString(54), R.drawable.no_data);

            fragment.webView.setVisibility(View.INVISIBLE);
        }
    }

    PageWebViewClient(BaseWebFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
