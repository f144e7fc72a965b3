/*
 * Web client for PointsFragment's page. It hides the fragment's loading indicator on rootView2
 * when a page finishes or fails, and swaps a failed page for a built-in offline message. It also
 * lets the fragment's handleUrl claim links before WebView loads them.
 */
package app.ui3;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient {
    final PointsFragment owner;

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        
        owner.hideLoading(owner.rootView2);
    }
    
    /**
     * The newer error callback replaces the page with an offline message; it also fires for
     * sub-resource failures, which are left to the page.
     */
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error){
        if (!request.isForMainFrame())
            return;
        // The message is passed as plain HTML text with a null encoding, replacing the failed page
        // in the same WebView.
        view.loadData("<html><head><meta http-equiv=Content-Type content='text/html; charset=utf-8'/><meta name=viewport content='width=device-width, initial-scale=1, maximum-scale=1 user-scalable=no'><title></title><style>body,html{font-family:Arial,Helvetica,sans-serif;font-size:medium;margin:0}.main-wrapper{width:94%;min-height:94%;margin:0 auto;padding:3%}</style></head><body><div class='main-wrapper'><div style='padding-top:20%; text-align:center;'><p>Unable to connect to the server.</p><p>Please check your internet connection and try again.</p></div></div></body><script type='text/javascript'>function applyPadding(ratio){ document.getElementsByTagName('body')[0].style.paddingTop = (window.innerWidth * ratio) + 'px'; }</script></html>", "text/html", null);
        owner.hideLoading(owner.rootView2);
    }
    /**
     * Older error callback with no main-frame flag, so every error it reports replaces the page.
     * Where the request-based overload is delivered, that overload doesn't call super, so this one
     * isn't reached from there.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.loadData("<html><head><meta http-equiv=Content-Type content='text/html; charset=utf-8'/><meta name=viewport content='width=device-width, initial-scale=1, maximum-scale=1 user-scalable=no'><title></title><style>body,html{font-family:Arial,Helvetica,sans-serif;font-size:medium;margin:0}.main-wrapper{width:94%;min-height:94%;margin:0 auto;padding:3%}</style></head><body><div class='main-wrapper'><div style='padding-top:20%; text-align:center;'><p>Unable to connect to the server.</p><p>Please check your internet connection and try again.</p></div></div></body><script type='text/javascript'>function applyPadding(ratio){ document.getElementsByTagName('body')[0].style.paddingTop = (window.innerWidth * ratio) + 'px'; }</script></html>", "text/html", null);
    
        owner.hideLoading(owner.rootView2);
    }
    
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
    
    /**
     * True from handleUrl means the fragment took the url; false defers to the default, which lets
     * WebView load it.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean returnVal = owner.handleUrl(url);
        
        if (!returnVal)
            return super.shouldOverrideUrlLoading(view, url);
        
        return returnVal;
    }
    
    PageWebViewClient(PointsFragment owner) {
        this.owner =owner;
    }
}
