package app.ui;

import android.view.View;

import app.popup.AppAlertDialog;

/**
 * Confirms a block: stores the user, closes the dialog and reports "true" to the page callback.
 */
class BlockConfirmListener implements View.OnClickListener {
    final BaseWebFragment owner;
    final String userId;
    final AppAlertDialog dialog;
    final String callbackName;

    @Override
    public void onClick(View view) {
        owner.saveStoredValue(userId);
        dialog.dismiss();
        owner.onCallback(callbackName, "true");
    }

    BlockConfirmListener(BaseWebFragment owner, String userId, AppAlertDialog dialog, String callbackName) {
        this.owner = owner;
        this.userId = userId;
        this.dialog = dialog;
        this.callbackName = callbackName;
    }
}
