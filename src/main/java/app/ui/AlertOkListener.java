/*
 * OK-button handler that records a Bugsnag breadcrumb, then dismisses the owner's alert dialog
 * when one is still set.
 */
package app.ui;

import android.view.View;

class AlertOkListener implements View.OnClickListener {
    final BaseActivity owner;

    @Override
    public void onClick(View v) {
        com.bugsnag.android.Bugsnag.leaveBreadcrumb("Process Protoype Alert'OK' button clicked. ");
        if (owner.alertDialog != null) {
            owner.alertDialog.dismiss();
        }
    }

    AlertOkListener(BaseActivity owner) {
        this.owner = owner;
    }
}
