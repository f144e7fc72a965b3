/*
 * Handles alarm intents on the IntentService worker thread, one at a time. The action is matched
 * case-insensitively against two package-prefixed names. CREATE_SESSION_NOTIFICATIONS asks
 * AlarmScheduler to create session notifications. NOTIFY_SESSION_BEGINNING checks the intent's
 * projectId against the app's, posts a type-50 session notification, and then reschedules alarms.
 * Any other action does nothing.
 */
package au.com.welvavan.stmary;

import android.app.IntentService;
import android.content.Intent;

import app.alarm.AlarmScheduler;

import app.util.AppLogger;
import app.util.AppUtils;

public class SessionAlarmService extends IntentService {

    public SessionAlarmService() {
        super("SESSION_ALARM_SERVICE");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppLogger.logMessageIfNotEmpty("SessionAlarmService.onHandleIntent - " + intent.getAction());

        // Both sides are lowercased, so the action's case does not matter. A null action throws
        // here.
        String intentAction = intent.getAction().toLowerCase();

        if (intentAction.equals((getPackageName() + ".CREATE_SESSION_NOTIFICATIONS").toLowerCase()))
        {
            new AlarmScheduler(getBaseContext()).createSessionNotifications();
        }
        else if (intentAction.equals((getPackageName() + ".NOTIFY_SESSION_BEGINNING").toLowerCase()))
        {
            Intent notificationIntent = new Intent();
            notificationIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

            String checkId = intent.getStringExtra("projectId");
            String projectId = AppUtils.getProjectId(getApplicationContext());

            // A missing projectId extra is null and never equals the app's id. Such an intent
            // returns here without rescheduling.
            if (!projectId.equals(checkId))
            {
                AppLogger.logMessageIfNotEmpty("Invalid Project Id");
                return;
            }

            int sessionId = intent.getIntExtra("moduleId", 0);
            int templateId = intent.getIntExtra("templateId", 0);

            // Both ids must be non-zero; 0 is the default for a missing extra. Without them,
            // nothing is posted but alarms are still rescheduled.
            if ((sessionId != 0) && (templateId != 0)) {
                if (AppUtils.isOreoOrLater()) {
                    AppLogger.logMessageIfNotEmpty("SessionAlarmService.onHandleIntent.OreoBuildNotification - " + intent.getAction());
                    // Passes an empty data string, the session id as moduleId and the template id
                    // as templateId.
                    OrderedNotficationReceiver.buildNotification(getApplicationContext(), Integer.toString(50), AlarmScheduler.getSessionMessage(getApplicationContext(), sessionId), "", sessionId, templateId);
                }
                else
                {
                    // These extras use the keys the ALERT handling in
                    // OrderedNotficationReceiver.onReceive reads for type 50.
                    notificationIntent.setAction(getApplicationContext().getPackageName() + ".ALERT");
                    notificationIntent.putExtra("Type", Integer.toString(50));
                    notificationIntent.putExtra("ModuleId", sessionId);
                    notificationIntent.putExtra("TemplateId", templateId);
                    notificationIntent.putExtra("Message", AlarmScheduler.getSessionMessage(getApplicationContext(), sessionId));

                    getApplicationContext().sendOrderedBroadcast(notificationIntent, null);
                }
            }

            // Runs after every NOTIFY_SESSION_BEGINNING that passes the project check, whether or
            // not a notification was posted.
            AlarmScheduler.rescheduleAlarms(getApplicationContext());
        }


    }
}
