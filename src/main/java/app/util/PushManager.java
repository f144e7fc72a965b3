/*
 * Fetches the Firebase messaging token, keeps it in a static field and sends it to the server on a
 * background task. Unregistering posts the device type without a token. getPushToken returns an
 * empty string until a fetch succeeds.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class PushManager {
    /**
     * Sent as "deviceType" by both the register request and the unregister request.
     */
    public static String deviceType = "1";

    private static String pushToken = "";

    public static void requestPushToken(Context context) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onTokenFetched(context, task));
    }

    /**
     * On failure the stored token is left unchanged and nothing is sent.
     */
    private static void onTokenFetched(Context context, Task<String> task) {
        if (!task.isSuccessful()) {
            Log.w("EVENTAPP", "Fetching FCM registration token failed", task.getException());
            return;
        }

        pushToken = task.getResult();
        sendPushToken(context, pushToken);
    }

    public static void sendPushToken(Context context, String pushToken) {
        // THREAD_POOL_EXECUTOR lets this run alongside other AsyncTasks instead of waiting on the
        // default serial executor.
        new PushRegisterTask(context, pushToken).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public static void unregisterPush(Context context) {
        new PushUnregisterTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public static String getPushToken() {
        return pushToken;
    }
}
