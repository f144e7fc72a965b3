/*
 * Cancel handler for a ProfileFragment alert dialog: a tap dismisses the dialog passed in and does
 * nothing else.
 */
package app.ui2;

import android.view.View;

import app.popup.AppAlertDialog;

class UnblockCancelClickListener implements View.OnClickListener {

    final ProfileFragment owner;
    final AppAlertDialog dialog;

    UnblockCancelClickListener(ProfileFragment owner, AppAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
