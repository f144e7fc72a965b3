/*
 * Click handler that closes the dialog it was given; nothing else happens on click.
 */
package app.ui2;

import android.view.View;

import app.popup.AppAlertDialog;

class DismissClickListener implements View.OnClickListener {
    final SessionDetailFragment owner;
    final AppAlertDialog dialog;

    DismissClickListener(SessionDetailFragment sessionDetailFragment, AppAlertDialog appAlertDialog) {
        this.owner = sessionDetailFragment;
        this.dialog = appAlertDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
