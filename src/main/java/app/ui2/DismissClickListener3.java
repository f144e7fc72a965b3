package app.ui2;

import android.view.View;

import app.popup.AppAlertDialog;

/**
 * Closes the dialog without any action on the fragment.
 */
class DismissClickListener3 implements View.OnClickListener {

    final ProfileFragment fragment;
    final AppAlertDialog dialog;

    DismissClickListener3(ProfileFragment fragment, AppAlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
