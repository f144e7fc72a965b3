/*
 * Shows a URL in a WebView inside a transparent-background dialog and lets the loaded page close
 * it. The constructor builds and shows the dialog, then installs a CallbackWebViewClient that
 * routes "callback:" navigations to handleCallback. A payload containing closePopup dismisses the
 * dialog. Every dismissal, whatever causes it, reaches the subclass through onDismissed.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;

import au.com.welvavan.stmary.R;

import app.util.AppUtils;

public abstract class AbstractWebPopup implements DialogInterface.OnDismissListener {

    private Dialog dialog;
    private Context context;
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    public AbstractWebPopup(Context context, String url, boolean portrait){

        this.context = context;

        this.dialog = new Dialog(this.context,R.style.WebviewDialog );

        // portrait selects the full layout; false selects the short variant.
        this.dialog.setContentView(portrait ? R.layout.webview_popup : R.layout.webview_popup_short);

        this.dialog.getWindow().setBackgroundDrawableResource( android.R.color.transparent);

        this.dialog.setOnDismissListener(this);

        this.dialog.show();

        this.webView = (WebView)this.dialog.findViewById(R.id.webview_popup_webview);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setUserAgentString(AppUtils.buildUserAgent(this.webView));
        this.webView.setWebViewClient(new CallbackWebViewClient(this));

        this.webView.loadUrl(url);

    }

    /**
     * The only call in this class passes false, so subclasses cannot tell a page-driven close from
     * any other dismissal.
     */
    protected abstract void onDismissed(boolean cancelled);

    protected void handleCallback(String data)
    {
        // This is a substring test, so any payload that contains closePopup anywhere closes the
        // popup, for example "closePopup" or "x=closePopup".
        if(data.contains("closePopup")){
            this.dialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog){
        this.onDismissed(false);
    }

}
