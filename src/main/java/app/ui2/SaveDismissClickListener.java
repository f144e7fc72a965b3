/*
 * On click, asks the profile fragment to unblock the user and then dismisses the alert dialog, in
 * that order.
 */
package app.ui2;

import android.view.View;

import app.popup.AppAlertDialog;

class SaveDismissClickListener implements View.OnClickListener {

    final ProfileFragment fragment;
    final AppAlertDialog dialog;

    SaveDismissClickListener(ProfileFragment fragment, AppAlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        fragment.unblockUser();
        dialog.dismiss();
    }
}
