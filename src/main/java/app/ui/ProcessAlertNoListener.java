/*
 * No-button handler that leaves a breadcrumb and dismisses the host's current alert dialog. The
 * null check covers a dialog that is already gone, since DialogDismissListener clears the
 * reference on dismissal.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

class ProcessAlertNoListener implements View.OnClickListener {
    final BaseActivity host;

    ProcessAlertNoListener(BaseActivity host)
    {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        com.bugsnag.android.Bugsnag.leaveBreadcrumb("Process Protoype Alert 'NO' button clicked. ");
        Dialog alertDialog = this.host.alertDialog;
        if (alertDialog != null)
        {
            alertDialog.dismiss();
        }
    }
}
