/*
 * Builds and shows a fresh BottomSheet on every click of the trigger view, adding a reload item
 * and an open-link item according to the flags captured at construction. The item listeners reach
 * back through this object for the web view, context and optional ButtonAction, which is why those
 * fields are package-visible.
 */
package app.bridge;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import app.popup.BottomSheet;
import app.util.AppConfig;
import app.util.AppLogger;

class BottomSheetItemClickListener implements View.OnClickListener {
    final BottomSheetButton owner;
    final Context context;
    final boolean showReload;
    final AppConfig settings;
    final WebView webView;
    final boolean showOpenLink;
    final ButtonAction handler;

    BottomSheetItemClickListener(BottomSheetButton bottomSheetButton, Context context, boolean showReload, AppConfig settings, WebView webView, boolean showOpenLink, ButtonAction handler) {
        this.owner = bottomSheetButton;
        this.context = context;
        this.showReload = showReload;
        this.settings = settings;
        this.webView = webView;
        this.showOpenLink = showOpenLink;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        BottomSheet bottomSheet = BottomSheet.create(context);
        // The reload label comes from the stored settings instance, while the open-link label
        // below re-fetches AppConfig from the context.
        if(showReload){
            //Add Reload
            bottomSheet.addButton(settings.getMenuString(AppLogger.CODE_527), "bi_73.png", new ReloadClickListener(this));
        }
        if(showOpenLink){
            //Add Open in Browser
            bottomSheet.addButton(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_559), "bi_15.png", new OpenLinkClickListener(this));
        }
        // When this listener is created by BottomSheetButton at least one flag is true, so the
        // sheet shown has at least one button.
        bottomSheet.show();
    }
}
