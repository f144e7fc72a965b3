/*
 * Click handler that closes the exit confirmation first and then dismisses the web popup's own
 * dialog.
 */
package app.popup;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final WebPopupDialog popup;
    final AppAlertDialog exitDialog;

    CancelClickListener(WebPopupDialog popup, AppAlertDialog exitDialog) {
        this.popup = popup;
        this.exitDialog = exitDialog;
    }

    @Override
    public void onClick(View v) {
        exitDialog.dismiss();
        popup.dialog.dismiss();
    }
}
