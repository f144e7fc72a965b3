/*
 * On click, opens an alert titled and labelled from menu strings, with the clicked view's content
 * description as its message; only OK continues, via DeleteConfirmListener, to send an email with
 * the item, and cancel just closes it.
 */
package app.contactform;

import android.view.View;

import app.popup.AppAlertDialog;
import app.util.AppConfig;

class DeleteItemClickListener implements View.OnClickListener {

    final String item;
    final CrisisFragment owner;

    @Override
    public void onClick(View view) {

        AppAlertDialog dialog = new AppAlertDialog(owner.context);
        dialog.setTitle(AppConfig.getInstance(owner.context).getMenuString(19));
        // The content description must be a String, or this cast throws.
        dialog.setMessage((String)view.getContentDescription());
        dialog.setOkButton(AppConfig.getInstance(owner.context).getMenuString(34),
                new DeleteConfirmListener(this, dialog));
        dialog.setCancelButton(AppConfig.getInstance(owner.context).getMenuString(40),
                null);
        dialog.show();

    }

    DeleteItemClickListener(CrisisFragment owner, String item){
        super();
        this.owner = owner;
        this.item = item;
    }

}
