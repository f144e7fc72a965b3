package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the app's ordered "<package>.ALERT" broadcast ahead of the notification receiver. An
 * achievement push (type 8, its "Data" the module id) opens the achievement overlay and stops the
 * broadcast, so no notification is posted for it; other types pass on.
 */
class AlertReceiver extends BroadcastReceiver {
    final AlertBroadcastRegistrar registrar;

    AlertReceiver(AlertBroadcastRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("8".equals(intent.getStringExtra("Type"))) {
            abortBroadcast();
            registrar.launchModule(intent.getStringExtra("Data"));
        }
    }
}
