package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the ordered "<package>.ALERT" broadcast while the activity is in front: the push is handled
 * in the app and the broadcast stops here, so no system notification is built for it.
 */
class AlertReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    AlertReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.handleNotificationIntent(intent, false);
        abortBroadcast();
    }
}
