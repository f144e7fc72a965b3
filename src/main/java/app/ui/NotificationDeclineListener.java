/*
 * No-button handler for the notification permission rationale: leaves a breadcrumb and stores true
 * under NOTIFICATIONS_REJECTED_KEY instead of requesting the permission.
 */
package app.ui;

import android.content.DialogInterface;

import app.util.AppLogger;
import app.util.AppUtils;

class NotificationDeclineListener implements DialogInterface.OnClickListener {
    final BaseDashboardFragment owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        com.bugsnag.android.Bugsnag.leaveBreadcrumb("No button clicked on notification permission rationale.");
        AppUtils.putPrefBoolean(owner.getContext(), AppLogger.NOTIFICATIONS_REJECTED_KEY, true);
    }

    NotificationDeclineListener(BaseDashboardFragment owner) {
        this.owner = owner;
    }
}
