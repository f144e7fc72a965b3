/*
 * Click handler for an alert dialog button: each tap dismisses the dialog it was built with.
 */
package app.ui2;

import android.view.View;

import app.popup.AppAlertDialog;

class BeforeSectionDismissClickListener implements View.OnClickListener {
    final SessionDetailFragment fragment;
    final AppAlertDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    /**
     * Both references are set once here, and the dialog given here is the one closed on every
     * click.
     */
    BeforeSectionDismissClickListener(SessionDetailFragment fragment, AppAlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
