/*
 * Opens an alert whose title, message and both buttons come from menu strings. Cancel only closes
 * it, while OK goes through ConfirmRemoveListener, which dismisses it and sets the crisis fragment
 * to state 2, so nothing changes until OK is pressed.
 */
package app.contactform;

import android.view.View;

import app.popup.AppAlertDialog;
import app.util.AppConfig;
import app.util.AppLogger;

class RemoveClickListener implements View.OnClickListener {


    final CrisisFragment owner;

    @Override
    public void onClick(View view) {

        AppAlertDialog dialog = new AppAlertDialog(owner.context);
        dialog.setTitle(AppConfig.getInstance(owner.context).getMenuString(AppLogger.CODE_608));
        dialog.setMessage(AppConfig.getInstance(owner.context).getMenuString(AppLogger.CODE_609));
        dialog.setCancelButton(AppConfig.getInstance(owner.context).getMenuString(AppLogger.CODE_309),
                null);
        dialog.setOkButton(AppConfig.getInstance(owner.context).getMenuString(AppLogger.CODE_308),
                new ConfirmRemoveListener(this, dialog));
        dialog.show();

    }

    RemoveClickListener(CrisisFragment owner){
        super();
        this.owner = owner;
    }

}
