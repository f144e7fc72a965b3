package app.ui;

import android.view.View;

/**
 * "View" on the new message alert: closes the alert and opens the message stored in pendingData.
 */
class OpenMessageClickListener implements View.OnClickListener {
    final BaseActivity owner;

    OpenMessageClickListener(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        com.bugsnag.android.Bugsnag.leaveBreadcrumb("Process new alert 'View' button clicked. ");
        if (owner.alertDialog != null) {
            owner.alertDialog.dismiss();
        }
        owner.openPendingFragment();
    }
}
