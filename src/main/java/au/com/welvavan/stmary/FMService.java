/*
 * Receives Firebase Cloud Messaging pushes and turns them into local notifications.
 * onMessageReceived pulls the msg, dt and ty data entries (other keys are only logged) and passes
 * them to showNotification. showNotification drops pushes whose data is the UUID of a blocked
 * profile, and drops any push that arrives within 10 seconds of the last stored notification time.
 * It then records the new time and either builds the notification directly through
 * OrderedNotficationReceiver.buildNotification or sends an ordered ALERT broadcast. A token
 * refresh triggers PushManager.requestPushToken.
 */
package au.com.welvavan.stmary;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import profile.BlockedProfileRepository;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ContentDbUtils;
import app.util.PushManager;

public class FMService extends FirebaseMessagingService
{
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        AppUtils.startBugsnag(this);

        AppLogger.logMessageIfNotEmpty("Firebase.OnMessageReceieved: From " + message.getFrom());

        // Keys missing from the payload leave these as empty strings rather than null.
        String theType = "";
        String theData = "";
        String theMessage = "";

        Map<String, String>  map = message.getData();
        if (message.getData().size() > 0) {
            AppLogger.logMessageIfNotEmpty("Firebase.OnMessageReceieved: Data size > 0");

            for(String key : map.keySet())
            {
                AppLogger.logMessageIfNotEmpty("Got " + key + " : " + map.get(key));

                switch (key)
                {
                    case "msg":
                        theMessage = map.get(key);
                        break;
                    case "dt":
                        theData = map.get(key);
                        break;
                    case "ty":
                        theType = map.get(key);
                        break;
                    default:
                        break;
                }
            }
        }

        // templateId and moduleId are always 0 for pushes.
        showNotification(theMessage, theType, theData, 0, 0);
    }



    private void showNotification(String message, String type, String data, int templateId, int moduleId)
    {
        try {

            // The blocked-profile lookup runs only when data parses as a UUID. Other payloads skip
            // it.
            if ((AppUtils.isUuid(data)) && (new BlockedProfileRepository().isBlocked(this, data))) {
                return;
            }

            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);


            // DOUBLE-CHECK TIMINGS
            try {
                // The default date is far in the past, so the first push ever received passes the
                // time window.
                String latestTimeString = AppUtils.getPrefStringOrDefault(this, "KEY_LATEST_NOTIFICATION_TIME", "2000-01-01 00:00:00");

                // Parses in GMT with a fixed pattern. A stored value that fails to parse throws,
                // the exception is swallowed below, and the push goes ahead.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                format.setTimeZone(TimeZone.getTimeZone("GMT"));

                Date latestTime = format.parse(latestTimeString);

                Date now = new Date();


                long lastDifference = now.getTime() - latestTime.getTime();


                // For example, a last time of 12:00:00 and a current time of 12:00:07 give 7000
                // ms, so the push is dropped. A stored time in the future gives a negative
                // difference, which is also dropped.
                if (lastDifference < 10000) {
                    return;
                }
            }
            catch(Exception ignored) {}

            // The time is saved before building, so a push that later fails still counts toward
            // the next 10-second window.
            ContentDbUtils.saveTimestamp(this, "KEY_LATEST_NOTIFICATION_TIME");


            List<Integer> restrictedPushCodes = Arrays.asList(5, 8);


            // On Oreo and later the notification is built here when the app is in the background
            // or the type is not 5 or 8. Pre-Oreo devices, and a foreground app with type 5 or 8,
            // use the broadcast instead. parseInt runs only on Oreo and later with the app in the
            // foreground. There, an empty or non-numeric type throws, is caught below and is
            // logged as a failure.
            if ((AppUtils.isOreoOrLater()) && ((!isAppInForeground(this)) || (!restrictedPushCodes.contains(Integer.parseInt(type)))))
            {
                OrderedNotficationReceiver.buildNotification(this, type, message, data, 0, 0);
            }
            else
            {
                intent.setAction(getPackageName() + ".ALERT");
                // setFlags replaces every flag on the intent, including the one added when it was
                // created.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Type", type);
                intent.putExtra("Data", data);  // generic data sort of field, depending on type
                intent.putExtra("Message", message);

                sendOrderedBroadcast(intent, null);
            }

        }
        catch(Exception ignored)
        {
            AppLogger.logMessage("Failed Notification");
        }
    }


    /**
     * Returns true only if a running process whose name equals the package name has foreground
     * importance. A null process list counts as not in the foreground.
     */
    public static boolean isAppInForeground(final Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onNewToken(String token)
    {
        super.onNewToken(token);
        // The passed token is not used; PushManager.requestPushToken is called with this service
        // instead.
        PushManager.requestPushToken(this);
    }



}
