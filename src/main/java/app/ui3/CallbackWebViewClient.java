/*
 * Drives a web content fragment's WebView. It shows the progress bar while a page loads and hides
 * it when done, and clears the fragment's firstLoad flag after the first finished page. Links
 * starting with "callback:" go to the fragment instead of being loaded.
 */
package app.ui3;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.AppLogger;

class CallbackWebViewClient extends WebViewClient {

    final WebContentFragment owner;

    CallbackWebViewClient(WebContentFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if(owner.firstLoad)
            owner.firstLoad=false;

        owner.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLogger.logMessageIfNotEmpty(url);
        // The nine characters cut are the "callback:" prefix, so "callback:close" reaches
        // handleBridgeMessage as "close". Every other link loads in this same view. Returning true
        // in both cases tells the WebView the link was handled here.
        if(url.startsWith("callback:")) {
            owner.handleBridgeMessage(url.substring(9));
            return true;
        } else {
            view.loadUrl(url);
        }
        return true;
    }
}
