/*
 * Fetches the raw response body as a string on a background thread and passes it to onResult. It
 * does a GET when executed with no argument and posts the first JSON object otherwise. It returns
 * null without a request when the network is marked unavailable.
 */
package app.tasks;

import android.os.AsyncTask;

import org.json.JSONObject;

import app.util.AppConfig;
import app.util.AppUtils;

public abstract class StringResultTask extends AsyncTask<JSONObject, Void, String> {

    private String url;

    public StringResultTask(String url) {
        this.url = url;
    }

    @Override
    protected String doInBackground(JSONObject... params) {
        if (!AppConfig.networkAvailable) return null;
        if (params == null || params.length == 0) {
            return AppUtils.httpGetString(url);
        }
        return AppUtils.httpPostJsonString(params[0], url);
    }

    @Override
    protected void onPostExecute(String result) {
        onResult(result);
    }

    public abstract void onResult(String result);
}
