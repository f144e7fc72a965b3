/*
 * Web view client for the beacon map fragment. Page start and finish show and hide the fragment's
 * progress bar, and load errors trigger reloads of owner.url while owner.counter is below
 * owner.counterMax. Navigation to a new url is offered first to the fragment's handleUrl.
 */
package app.ui3;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.AppLogger;

/**
 * Shows the owner's progress bar while a page loads and retries the owner's url after load errors,
 * up to owner.counterMax attempts.
 */
class WebPageClient extends WebViewClient {
    final BeaconMapFragment owner;
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view,url);
        owner.progressBar.setVisibility(View.GONE);

    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap fav) {
        super.onPageStarted(view,url,fav);

        owner.progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
        AppLogger.logMessage("Webview error: Url = " + req.getUrl() + ", message = " +  rerr.getDescription().toString());
        // Only main-frame failures lead to a retry; errors for sub-resources are logged and
        // ignored.
        if (!req.isForMainFrame())
            return;
        // This client only ever increments counter, so with counter 0 and counterMax 3 at most
        // three reloads follow unless other code resets it.
        if (owner.counter<owner.counterMax){
            AppLogger.logMessage("Attempt " + owner.counter + " failed");
            owner.counter++;
            // Reloads owner.url rather than the failing request url.
            view.loadUrl(owner.url);
        }
    }

    /**
     * Deprecated callback used by older platform versions; it retries the same way but without a
     * main-frame check.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        AppLogger.logMessage("Webview error: url = " + failingUrl + ", message = " + description);
        if (owner.counter<owner.counterMax) {
            owner.counter++;
            view.loadUrl(owner.url);
        }
    }


    WebPageClient(BeaconMapFragment beaconMapFragment) {
        super();
        owner = beaconMapFragment;
    }

    @Override

    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Returning true keeps the web view from loading the url; that happens when the fragment's
        // handleUrl claims it, and otherwise the default implementation decides.
        if (owner.handleUrl(url) || super.shouldOverrideUrlLoading(view, url)) {

            return true;

        }

        return false;

    }
}
