/*
 * Web view client for a WebPageFragment2. It shows the owner's loading spinner when a page starts
 * and removes the progress bar when it finishes. A failed main-frame load is swapped for a
 * built-in offline page. URLs with the callback scheme are handed to the owner as JSON instead of
 * being loaded.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ContentWebViewClient extends WebViewClient {

    final WebPageFragment2 owner;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The progress bar is removed here, which pairs with the spinner shown in onPageStarted.
        owner.removeProgressBar();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The spinner shows on every page start, including the offline page loaded from
        // onReceivedError.
        owner.showRootLoadingSpinner();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Subresource errors, such as a missing image, are ignored so they do not replace the
        // whole page.
        if (!request.isForMainFrame()) {
            return;
        }
        // set content to display a "offline" message
        String fontFamily = "Arial,Helvetica,sans-serif";
        String fontSize = "medium";

        // These CSS rules use the same font, size and wrapper rules as the HTML pages that
        // HtmlContentFragment builds.
        StringBuilder headContent = new StringBuilder();
        headContent.append("body,html{font-family:");
        headContent.append(fontFamily);
        headContent.append(';');
        headContent.append("font-size:");
        headContent.append(fontSize);
        headContent.append(";margin:0}.main-wrapper{width:94%;min-height:94%;margin:0 auto;padding:3%}");

        StringBuilder buffer = new StringBuilder();
        buffer.append("<html>");
        buffer.append("<head><meta http-equiv=Content-Type content='text/html; charset=utf-8'/>");
        buffer.append("<meta name=viewport content='width=device-width, initial-scale=1, maximum-scale=1 user-scalable=no'>");
        buffer.append("<title></title><style>");
        buffer.append(headContent.toString());
        buffer.append("</style></head>");
        buffer.append("<body>");
        buffer.append("<div class='main-wrapper'>");
        buffer.append("<div style='padding-top:20%; text-align:center;'>");
        buffer.append("<p>Unable to connect to the server.</p>");
        buffer.append("<p>Please check your internet connection and try again.</p>");
        buffer.append("</div>");
        buffer.append("</div>");
        buffer.append("</body>");
        // Defines applyPadding(ratio), which sets the body's top padding to the window width times
        // ratio. For example, 0.1 on a 400px wide window gives 40px.
        buffer.append("<script type='text/javascript'>function applyPadding(ratio){ document.getElementsByTagName('body')[0].style.paddingTop = (window.innerWidth * ratio) + 'px'; }</script>");
        buffer.append("</html>");

        // The offline markup is plain ASCII, so it is loaded without naming an encoding.
        view.loadData(buffer.toString(), "text/html", null);
        owner.dismissProgressDialog();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The prefix "callback:" is 9 characters long, so substring(9) keeps everything after the
        // colon. For example, "callback:{"id":5}" gives {"id":5}. Returning true stops the web
        // view from navigating.
        if (url.startsWith("callback:")) {
            String data = url.substring(9);
            owner.openFromJson(data);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Only defers to the base class.
        super.onLoadResource(view, url);
    }

    ContentWebViewClient(WebPageFragment2 owner) {
        this.owner = owner;
    }
}
