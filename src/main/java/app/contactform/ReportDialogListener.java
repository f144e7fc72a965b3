/*
 * Opens a LoginDialog carrying two configured messages, with the crisis report built at tap time
 * as its pending data. The report is null if building it failed.
 */
package app.contactform;

import android.view.View;

import app.popup.LoginDialog;

import app.util.AppConfig;

import app.util.AppLogger;

class ReportDialogListener implements View.OnClickListener {
    final CrisisFragment owner;

    ReportDialogListener(CrisisFragment f) { owner = f; }

    @Override
    public void onClick(View v) {
        LoginDialog dialog = new LoginDialog(owner.getContext(), 6);
        dialog.setMessage(AppConfig.getInstance(owner.context).getMenuString(AppLogger.CODE_613),
                AppConfig.getInstance(owner.getContext()).getMenuString(AppLogger.CODE_629), false);
        dialog.pendingData = owner.buildReport();
        dialog.show();
    }
}
