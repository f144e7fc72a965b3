package app.bridge;

import android.content.Context;

import app.popup.AbstractWebPopup;

/**
 * The web popup a page opens with a "displaypopup" message; it shows as soon as it is made and
 * closes when the page calls closePopup or the user dismisses it.
 */
class DisplayPopup extends AbstractWebPopup {
    final WebMessageHandler owner;

    DisplayPopup(WebMessageHandler owner, Context context, String url, boolean portrait) {
        super(context, url, portrait);
        this.owner = owner;
    }

    @Override
    protected void onDismissed(boolean cancelled) {
    }
}
