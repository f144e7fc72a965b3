/*
 * Rebuilds all scheduled alarms through AlarmScheduler.rescheduleAlarms for any broadcast it
 * receives. The action is only logged, never checked.
 */
package au.com.welvavan.stmary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.alarm.AlarmScheduler;

import app.util.AppLogger;

public class ScheduleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.logMessageIfNotEmpty("ScheduleReceiver.onReceive - " + intent.getAction());

        AlarmScheduler.rescheduleAlarms(context);
    }
}
