/*
 * OK-button handler for the session reminder dialog. It leaves a breadcrumb and closes the dialog,
 * then passes the stored request and action codes to the host's menu fragment.
 */
package app.ui;

import android.view.View;

import app.popup.AppAlertDialog;

class SessionReminderOkListener implements View.OnClickListener {

    final BaseActivity host;
    final AppAlertDialog dialog;
    final int requestCode;
    final int actionCode;

    SessionReminderOkListener(BaseActivity host, AppAlertDialog dialog, int requestCode, int actionCode)
    {
        this.host = host;
        this.dialog = dialog;
        this.requestCode = requestCode;
        this.actionCode = actionCode;
    }

    @Override
    public void onClick(View view) {
        com.bugsnag.android.Bugsnag.leaveBreadcrumb("Session Reminder'OK' button clicked. ");
        // Dismissing first means the dialog is already gone when the menu fragment reacts.
        this.dialog.dismiss();
        host.notifyMenuFragment(this.requestCode, this.actionCode);
    }
}
