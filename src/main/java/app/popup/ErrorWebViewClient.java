/*
 * WebViewClient for WebPopupDialog. A load error replaces the view's content with an inline page
 * saying the server is unreachable. Every navigation is intercepted: URLs beginning with
 * "callback:" go to the popup's handleCallback to be parsed as JSON, and all others are loaded in
 * this same view. Of the two onReceivedError overloads, the code-based one reacts to any reported
 * error, while the request-based one reacts only to main-frame failures.
 */
package app.popup;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.AppLogger;

/**
 * Replaces any failed page load with a local error page and sends "callback:" URLs to the popup.
 */
class ErrorWebViewClient extends WebViewClient {
    final WebPopupDialog popup;

    ErrorWebViewClient(WebPopupDialog popup) {
        this.popup = popup;
    }

    /**
     * This overload has no frame check. The page's applyPadding function is defined but not called
     * by anything here.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // We load our custom error page here
        String msg2 = "<html><head>" +
                "<meta http-equiv=Content-Type content='text/html; charset=utf-8'/>" +
                "<meta name=viewport content='width=device-width, initial-scale=1, maximum-scale=1 user-scalable=no'>" +
                "<title></title>" +
                "<style>" +
                "body,html{font-family:Arial,Helvetica,sans-serif;font-size:medium;margin:0}" +
                ".main-wrapper{width:94%;min-height:94%;margin:0 auto;padding:3%}" +
                "</style>" +
                "</head>" +
                "<body>" +
                "<div class='main-wrapper'>" +
                "<div style='padding-top:20%; text-align:center;'>" +
                "<p>Unable to connect to the server.</p>" +
                "<p>Please check your internet connection and try again.</p>" +
                "</div>" +
                "</div>" +
                "</body>" +
                "<script type='text/javascript'>function applyPadding(ratio){ document.getElementsByTagName('body')[0].style.paddingTop = (window.innerWidth * ratio) + 'px'; }</script>" +
                "</html>";

        String text = msg2;

        // Replace the error message
        WebView wv = view;
        // loadData replaces whatever the view was showing with the error markup.
        wv.loadData(text, "text/html", null);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        AppLogger.logMessage(url);

        // Returning true stops the WebView from navigating to the callback URL itself.
        if (url.startsWith("callback:")) {
            popup.handleCallback(url);
            return true;
        } else {
            // Other URLs are loaded explicitly and true is returned below, so every link stays
            // inside this popup's view.
            view.loadUrl(url);
        }

        return true;

    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failed subresources such as images or scripts are ignored, so one broken asset does not
        // wipe a page that otherwise loaded.
        if (!request.isForMainFrame()) {
            return;
        }
        // We load our custom error page here
        String msg2 =   "<html><head>" +
                "<meta http-equiv=Content-Type content='text/html; charset=utf-8'/>" +
                "<meta name=viewport content='width=device-width, initial-scale=1, maximum-scale=1 user-scalable=no'>" +
                "<title></title>" +
                "<style>" +
                "body,html{font-family:Arial,Helvetica,sans-serif;font-size:medium;margin:0}" +
                ".main-wrapper{width:94%;min-height:94%;margin:0 auto;padding:3%}" +
                "</style>" +
                "</head>" +
                "<body>" +
                "<div class='main-wrapper'>" +
                "<div style='padding-top:20%; text-align:center;'>" +
                "<p>Unable to connect to the server.</p>" +
                "<p>Please check your internet connection and try again.</p>" +
                "</div>" +
                "</div>" +
                "</body>" +
                "<script type='text/javascript'>function applyPadding(ratio){ document.getElementsByTagName('body')[0].style.paddingTop = (window.innerWidth * ratio) + 'px'; }</script>" +
                "</html>";

        String text = msg2;

        // Replace the error message
        WebView wv = view;
        wv.loadData(text, "text/html", null);
    }

}
