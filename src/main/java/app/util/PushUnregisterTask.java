/*
 * Background task that adds the device type to the app's default JSON, with no token, and posts it
 * to the unregister endpoint.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class PushUnregisterTask extends AsyncTask<Void, Void, Void> {
    final Context context;

    PushUnregisterTask(Context context) {
        this.context = context;
    }

    protected @Override
    Void doInBackground(Void... params) {
        JSONObject postObj;
        try {
            postObj = AppConfig.buildDefaultJson(context);
            postObj.put("deviceType", PushManager.deviceType);

            // A null response, or a "response" value other than 200, is logged as a failure and
            // not retried.
            JSONObject responseObj = AppUtils.postJsonObject(postObj, ApiConfig.getNotificationUnregisterUrl());
            if (responseObj == null) {
                Log.e("EVENTAPP", "Failed to unregister push token - null response");
            } else if (responseObj.getInt("response") != 200) {
                Log.e("EVENTAPP", "Failed to unregister push token - bad response: " + responseObj.toString());
            }
        } catch (JSONException ex) {
            // Only JSONException is caught in this task.
            Log.e("EVENTAPP", "Failed to unregister push token - json exception", ex);
        }

        return null;
    }
}
