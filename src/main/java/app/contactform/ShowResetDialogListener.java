/*
 * Shows a confirmation dialog for resetting the crisis screen, with a configured title and
 * message. The "no" button has no listener. The confirm button gets a ConfirmResetListener holding
 * the dialog, which clears the entries and returns the fragment to step 0.
 */
package app.contactform;

import android.view.View;

import au.com.welvavan.stmary.R;

import app.popup.AppAlertDialog;

import app.util.AppConfig;
import app.util.AppLogger;

class ShowResetDialogListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        AppAlertDialog dialog = new AppAlertDialog(owner.context);
        dialog.setTitle(AppConfig.getInstance(owner.context).getMenuString(AppLogger.CODE_615));
        dialog.setMessage(AppConfig.getInstance(owner.context).getMenuString(AppLogger.CODE_616));
        dialog.setCancelButton(owner.context.getString(R.string.no), null);
        dialog.setOkButton(AppConfig.getInstance(owner.context).getMenuString(AppLogger.CODE_308),
                new ConfirmResetListener(this, dialog));
        dialog.show();
    }

    final CrisisFragment owner;

    ShowResetDialogListener(CrisisFragment f) { owner = f; }
}
