/*
 * Yes-button handler for the dialog built by BaseWebFragment.unblockProfile.
 */
package app.ui;

import android.view.View;

import app.popup.AppAlertDialog;

class UnblockConfirmListener implements View.OnClickListener {
    final BaseWebFragment owner;
    final String userId;
    final AppAlertDialog dialog;
    final String callbackName;

    @Override
    public void onClick(View view) {
        // The block is removed first, then the dialog closes and the page's callback receives
        // "true", so the page hears back only after the repository changed.
        owner.clearStoredValue(userId);

        dialog.dismiss();
        owner.onCallback(callbackName, "true");
    }

    UnblockConfirmListener(BaseWebFragment owner, String userId, AppAlertDialog dialog, String callbackName) {
        this.owner = owner;
        this.userId = userId;
        this.dialog = dialog;
        this.callbackName = callbackName;
    }
}
