/*
 * OK button of the dialog opened by DeleteItemClickListener: dismisses the dialog, then hands the
 * crisis fragment's context and the stored item to LinkOpener.sendEmail.
 */
package app.contactform;

import android.view.View;

import app.popup.AppAlertDialog;
import app.util.LinkOpener;

class DeleteConfirmListener implements View.OnClickListener {

    final DeleteItemClickListener owner;
    final AppAlertDialog dialog;

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        LinkOpener.sendEmail(owner.owner.context, owner.item);
    }

    DeleteConfirmListener(DeleteItemClickListener owner, AppAlertDialog dialog) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }
}
