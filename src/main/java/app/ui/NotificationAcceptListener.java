/*
 * Yes-button handler for the notification permission rationale: leaves a Bugsnag breadcrumb and
 * asks the system for POST_NOTIFICATIONS.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class NotificationAcceptListener implements DialogInterface.OnClickListener {
    final BaseDashboardFragment owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        com.bugsnag.android.Bugsnag.leaveBreadcrumb("Yes button clicked on notification permission rationale.");
        // Request code 18 identifies this request when the result returns to the activity.
        ActivityCompat.requestPermissions(owner.getActivity(), new String[] { "android.permission.POST_NOTIFICATIONS" }, 18);
    }

    NotificationAcceptListener(BaseDashboardFragment owner) {
        this.owner = owner;
    }
}
