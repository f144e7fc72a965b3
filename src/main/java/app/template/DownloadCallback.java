/*
 * Handles the JSON reply to a document download request. On a 200 response it builds the file URL
 * from the API base and the returned token, and opens it with the returned extension as its type.
 */
package app.template;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.JsonObjectTask;
import app.util.ApiConfig;
import app.util.LinkOpener;

class DownloadCallback extends JsonObjectTask {
    final Context context;

    @Override
    public void onResult(JSONObject json) {
        try {
            // A null reply or any other code ends silently; a missing key throws JSONException,
            // which is only printed.
            if (json == null || json.getInt("response") != 200) {
                return;
            }
            LinkOpener.openFileWithType(context,
                    ApiConfig.getDocumentFileUrl() + json.getString("token"),
                    json.getString("extension"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    DownloadCallback(String url, Context context) {
        super(url);
        this.context = context;
    }
}
