/*
 * Click handler for an alert dialog that only closes the dialog; it calls nothing on the stored
 * profile fragment.
 */
package app.ui2;

import android.view.View;

import app.popup.AppAlertDialog;

class BlockCancelClickListener implements View.OnClickListener {

    final ProfileFragment fragment;
    final AppAlertDialog dialog;

    BlockCancelClickListener(ProfileFragment fragment, AppAlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
