/*
 * Routes link navigation in the profile web dialog: "callback:" URLs go to the owner, and all
 * others load in the same WebView.
 */
package app.popup;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProfileCallbackWebViewClient extends WebViewClient {

	final WebPopupDialog2 owner;
	
	ProfileCallbackWebViewClient(WebPopupDialog2 owner){
		this.owner = owner;
	}
	
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The prefix is nine characters long, so "callback:saved" passes "saved" to
        // handleCallback.
        if (url.startsWith("callback:")) {
        	this.owner.handleCallback(url.substring(9));
            return true;
        } else {
        	view.loadUrl(url);
            return true;
        }
    }
	
}
