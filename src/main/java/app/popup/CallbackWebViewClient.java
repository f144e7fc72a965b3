/*
 * Intercepts every navigation in an AbstractWebPopup's WebView. It hands "callback:" URLs to the
 * owner and loads all other URLs in the same view.
 */
package app.popup;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CallbackWebViewClient extends WebViewClient {

    final AbstractWebPopup owner;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("callback:")) {
            // 9 is the length of "callback:", so "callback:closePopup" passes "closePopup".
            final String data = url.substring(9);
            this.owner.handleCallback(data);
        } else {
            view.loadUrl(url);
        }
        return true;
    }

    CallbackWebViewClient(AbstractWebPopup owner){
        this.owner = owner;
    }
}
