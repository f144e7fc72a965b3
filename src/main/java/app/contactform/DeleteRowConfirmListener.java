/*
 * OK button of the card's delete alert: dismisses it, then asks the fragment reached through
 * CardItemClickListener and AddMemberAnimListener to remove that card's member, without any fade.
 */
package app.contactform;

import android.view.View;

import app.popup.AppAlertDialog;

class DeleteRowConfirmListener implements View.OnClickListener {

    final CardItemClickListener owner;
    final AppAlertDialog dialog;

    @Override
    public void onClick(View view) {

        dialog.dismiss();
        owner.owner.owner.removeMember(owner.card);
    }

    DeleteRowConfirmListener(CardItemClickListener owner, AppAlertDialog dialog){
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

}
