/*
 * Opens a dialog at construction time and loads the profile page with the app's query string, with
 * JavaScript on and a custom user agent. Link clicks go through ProfileCallbackWebViewClient,
 * which hands "callback:" payloads to handleCallback. Subclasses react to a save through onSaved.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

import au.com.welvavan.stmary.R;

import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppUtils;

/*
 * Shows a web page in a dialog
 * Handles "callback:" URLs from the page to close the dialog
 */
public abstract class WebPopupDialog2 {
	
	private Dialog dialog;
	private WebView webView;
	private Context context;
	
	@SuppressLint("SetJavaScriptEnabled")
    public WebPopupDialog2(Context context){
		
		this.context = context;
		
		this.dialog = new Dialog(this.context, R.style.WebviewDialog);
		this.dialog.setContentView(R.layout.webview_popup);
		this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.dialog.show();
		
		this.webView = (WebView)this.dialog.findViewById(R.id.webview_popup_webview);
		
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setUserAgentString(AppUtils.buildUserAgent(this.webView));
		
		this.webView.setWebViewClient(new ProfileCallbackWebViewClient(this));
		this.webView.loadUrl(ApiConfig.getProfileUnfilledUrl() + AppConfig.buildQueryString(this.context));
	}
	
	/**
	 * A cancel result just closes the dialog, a saved result closes it before calling onSaved, and
	 * any other result leaves it open.
	 */
	protected void handleCallback(String result){
		if(result.contains("cancelled") || result.contains("cancled")){
			this.dialog.dismiss();
		}else if(result.contains("saved")){
			this.dialog.dismiss();
			this.onSaved();
		}
	}
	
	protected abstract void onSaved();
}
