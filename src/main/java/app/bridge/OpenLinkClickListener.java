/*
 * Handles the open-link sheet item: when no ButtonAction was supplied it opens the web view's
 * current address in an ACTION_VIEW intent, otherwise it runs that action.
 */
package app.bridge;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenLinkClickListener implements View.OnClickListener {
    final BottomSheetItemClickListener owner;

    OpenLinkClickListener(BottomSheetItemClickListener bottomSheetItemClickListener) {
        this.owner = bottomSheetItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if(this.owner.handler == null){
            // No page has loaded yet, so there is no address to open.
            if(this.owner.webView.getUrl() == null)
                return;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.owner.webView.getUrl()));
            this.owner.context.startActivity(intent);
        }else {
            // With a handler present its perform call replaces the intent completely, so the
            // current address is never read on this path.
            ButtonAction buttonClick = this.owner.handler;
            buttonClick.perform();
        }
    }
}
