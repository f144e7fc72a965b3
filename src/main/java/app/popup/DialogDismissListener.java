/*
 * On dismiss, passes the WebPopupDialog's completed flag to its onResult, so every way of closing
 * the dialog delivers a result.
 */
package app.popup;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final WebPopupDialog controller;

    DialogDismissListener(WebPopupDialog controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        controller.onResult(controller.completed);
    }
}
