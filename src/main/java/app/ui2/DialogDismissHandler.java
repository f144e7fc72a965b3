/*
 * Click listener that only dismisses the alert dialog handed to its constructor, with no other
 * effect on the owner.
 */
package app.ui2;

import android.view.View;

import app.popup.AppAlertDialog;

class DialogDismissHandler implements View.OnClickListener {

    final AttendedClickListener owner;
    final AppAlertDialog dialog;

    DialogDismissHandler(AttendedClickListener owner, AppAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
