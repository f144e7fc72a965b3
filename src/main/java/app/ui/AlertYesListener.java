/*
 * YES-button handler that records a Bugsnag breadcrumb, then dismisses the owner's alert dialog
 * when one is still set, doing nothing more.
 */
package app.ui;

import android.view.View;

class AlertYesListener implements View.OnClickListener {
    final BaseActivity owner;

    @Override
    public void onClick(View v) {
        com.bugsnag.android.Bugsnag.leaveBreadcrumb("Process Protoype Alert 'YES' button clicked. ");
        if (owner.alertDialog != null) {
            owner.alertDialog.dismiss();
        }
    }

    AlertYesListener(BaseActivity owner) {
        this.owner = owner;
    }
}
