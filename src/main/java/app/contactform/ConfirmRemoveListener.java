/*
 * OK button of the dialog built by RemoveClickListener: dismisses that dialog first, then moves
 * the crisis fragment into state 2.
 */
package app.contactform;

import android.view.View;

import app.popup.AppAlertDialog;

class ConfirmRemoveListener implements View.OnClickListener {

    final RemoveClickListener owner;
    final AppAlertDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        owner.owner.setState(2);
    }

    ConfirmRemoveListener(RemoveClickListener owner, AppAlertDialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

}
