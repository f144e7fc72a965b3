/*
 * Handles the reload sheet item by loading the web view's current address again, reached through
 * the enclosing sheet listener.
 */
package app.bridge;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final BottomSheetItemClickListener owner;

    ReloadClickListener(BottomSheetItemClickListener bottomSheetItemClickListener) {
        this.owner = bottomSheetItemClickListener;
    }

    @Override
    public void onClick(View view) {
        this.owner.webView.loadUrl(this.owner.webView.getUrl());
    }
}
