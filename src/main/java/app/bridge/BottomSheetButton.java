/*
 * Shows the bottom-sheet trigger view only when the reload or open-link option is enabled in
 * AppConfig, and wires it to a listener that builds the sheet on each click. If neither option is
 * on, the view is hidden and gets no listener.
 */
package app.bridge;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import au.com.welvavan.stmary.R;

import app.util.AppConfig;

public class BottomSheetButton {
    public BottomSheetButton(Context context, WebView webView, View imageLoaderTask, ButtonAction handler) {
        AppConfig settings = AppConfig.getInstance(context);
        boolean showReload = settings.isSettingEnabled(20);
        boolean showOpenLink = settings.isSettingEnabled(21);
        if (!showReload && !showOpenLink) {//Nothing to add
            imageLoaderTask.setVisibility(View.GONE);
            return;
        } else if(imageLoaderTask instanceof ImageView) {
            ((ImageView)imageLoaderTask).setBackgroundResource(R.drawable.open_bottom_sheet);
        }

        // The two flags are captured here, so a later settings change has no effect on this button
        // until it is constructed again.
        imageLoaderTask.setOnClickListener(new BottomSheetItemClickListener(this, context, showReload, settings, webView, showOpenLink, handler));
    }
}
