/*
 * Background task that adds the push token and device type to the app's default JSON and posts it
 * to the notification register endpoint. Every outcome, success or failure, is only logged and
 * never retried.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class PushRegisterTask extends AsyncTask<Void, Void, Void> {
    final Context context;
    final String pushId;

    PushRegisterTask(Context context, String pushId) {
        this.context = context;
        this.pushId = pushId;
    }

    protected @Override
    Void doInBackground(Void... params) {
        JSONObject postObj;
        try {
            postObj = AppConfig.buildDefaultJson(context);
            postObj.put("pushId", pushId);
            postObj.put("deviceType", PushManager.deviceType);

            // A response without a "response" key makes getInt throw a JSONException, which is
            // caught below.
            JSONObject responseObj = AppUtils.postJsonObject(postObj, ApiConfig.getNotificationRegisterUrl());

            // Success means a non-null response whose "response" field equals 200.
            if (responseObj == null)
                Log.e("EVENTAPP", "Failed to register push token - null response");
            else if (responseObj.getInt("response") != 200)
                Log.e("EVENTAPP", "Failed to register push token - bad response: " + responseObj.toString());
        } catch (JSONException ex) {
            Log.e("EVENTAPP", "Failed to register push token - json exception", ex);
        } catch (NullPointerException ex) {
            Log.e("EVENTAPP", "Failed to register push notification - build not registered yet");
        }

        return null;
    }
}
