/*
 * Manages a page fragment's WebView: hides it behind a spinner while a page loads, shows it once
 * padded, lets the owner claim URLs, and flags host lookup failures to the page's script.
 */
package app.ui2;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.AppLogger;

class OfflineWebViewClient extends WebViewClient
{
    final WebPageFragment owner;

    @Override
    public void onPageFinished(WebView view, String url)
    {
        // Padding goes on before alpha returns to 1, so the page first appears already padded.
        owner.applyPadding2(view);
        owner.webView.setAlpha(1);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        owner.webView.setAlpha(0);
        owner.showRootLoadingSpinner();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        AppLogger.logMessageIfNotEmpty("WebView error legacy code: " + errorCode);
        AppLogger.logMessageIfNotEmpty("WebView error legacy msg: " + description);
        // -2 is ERROR_HOST_LOOKUP: the device may be offline
        if (errorCode == -2)
        {
            markOffline(view);
        }
    }

    /**
     * This overload also fires for failed subresources such as images or scripts, so any of them
     * failing host lookup can set the flag.
     */
    @TargetApi(23)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
    {
        AppLogger.logMessageIfNotEmpty("WebView error code: " + error.getErrorCode());
        AppLogger.logMessageIfNotEmpty("WebView error msg: " + error.getDescription());
        if (error.getErrorCode() == -2)
        {
            markOffline(view);
        }
    }

    OfflineWebViewClient(WebPageFragment owner)
    {
        this.owner = owner;
    }

    private void markOffline(WebView view)
    {
        // The flag lives on the current page's window only until the next navigation; the null
        // callback ignores the result.
        view.evaluateJavascript("window.$MAYBE_OFFLINE = true;", null);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Returning true stops the WebView loading a URL the owner has handled.
        if (owner.handleUrl(url)) return true;
        return super.shouldOverrideUrlLoading(view, url);
    }
}
