/*
 * When the login popup's dialog is dismissed, it marks the popup inactive and then reports its
 * succeeded flag through onResult.
 */
package app.popup;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final WebLoginPopup popup;

    DismissListener(WebLoginPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        popup.onStateChanged(false);
        this.popup.onResult(this.popup.succeeded);
    }
}
