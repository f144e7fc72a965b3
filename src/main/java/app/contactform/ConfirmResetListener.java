/*
 * Confirms the crisis reset dialog by closing it, clearing the stored entries for template 602 and
 * returning the crisis fragment to step 0.
 */
package app.contactform;

import android.view.View;

import app.popup.AppAlertDialog;

import app.model.BoothRepository;

class ConfirmResetListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        BoothRepository.clearEntries(owner.owner.getContext(), 602);
        owner.owner.setState(0);
    }

    final ShowResetDialogListener owner;
    final AppAlertDialog dialog;

    ConfirmResetListener(ShowResetDialogListener f, AppAlertDialog d) {
        owner = f; dialog = d;
    }
}
