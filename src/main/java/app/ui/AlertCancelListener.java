/*
 * Cancel-button handler that leaves a Bugsnag breadcrumb and dismisses the owner's current alert
 * dialog, if one is still set.
 */
package app.ui;

import android.view.View;

class AlertCancelListener implements View.OnClickListener {
    final BaseActivity owner;

    @Override
    public void onClick(View v) {
        com.bugsnag.android.Bugsnag.leaveBreadcrumb("Process new alert 'Cancel' button clicked. ");
        if (owner.alertDialog != null) {
            owner.alertDialog.dismiss();
        }
    }

    AlertCancelListener(BaseActivity owner) {
        this.owner = owner;
    }
}
