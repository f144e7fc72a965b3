/*
 * WebViewClient for WebPageFragment3 that shows the fragment's loading spinner when a page starts
 * and removes the progress bar when it finishes. When the main frame fails to load, it swaps in a
 * built-in connection-error page. It routes callback: links to the fragment's handleAction.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {

    final WebPageFragment3 fragment;

    WebPageClient(WebPageFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        fragment.removeProgressBar();
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        fragment.showRootLoadingSpinner();
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // Errors from sub-resources are ignored; only a main-frame failure replaces the page.
        if (!webResourceRequest.isForMainFrame()) {
            return;
        }
        // The fallback page reuses the article page's styling, with a centred connection message.
        webView.loadData("<html><head><meta http-equiv=Content-Type content='text/html; charset=utf-8'/><meta name=viewport content='width=device-width, initial-scale=1, maximum-scale=1 user-scalable=no'><title></title><style>body,html{font-family:Arial,Helvetica,sans-serif;font-size:medium;margin:0}.main-wrapper{width:94%;min-height:94%;margin:0 auto;padding:3%}</style></head><body><div class='main-wrapper'><div style='padding-top:20%; text-align:center;'><p>Unable to connect to the server.</p><p>Please check your internet connection and try again.</p></div></div></body><script type='text/javascript'>function applyPadding(ratio){ document.getElementsByTagName('body')[0].style.paddingTop = (window.innerWidth * ratio) + 'px'; }</script></html>", "text/html", null);
        fragment.dismissProgressDialog();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The prefix is nine characters, so callback:open passes open to handleAction; returning
        // true stops the WebView from navigating.
        if (url.startsWith("callback:")) {
            fragment.handleAction(url.substring(9));
            return true;
        }
        // Other URLs fall through to the default handling, which lets the WebView load them
        // itself.
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
