/*
 * Fetches or posts a JSON object on a background thread and hands the reply to the subclass's
 * onResult. Executing with a JSON argument posts that object, and executing with none does a GET.
 */
package app.tasks;

import android.os.AsyncTask;

import org.json.JSONObject;

import app.util.AppConfig;
import app.util.AppUtils;

public abstract class JsonObjectTask extends AsyncTask<JSONObject, Void, JSONObject> {

    private String url;
    private int delayMillis = 0;

    public JsonObjectTask(String url) {
        this.url = url;
    }

    @Override
    protected JSONObject doInBackground(JSONObject... params) {
        // Delays outside 1–4999 ms are ignored. For example, setDelay(300) waits 300 ms before the
        // request, while setDelay(8000) does not wait at all.
        if (delayMillis > 0 && delayMillis < 5000) {
            try {
                Thread.sleep(delayMillis);
            } catch (Exception ignored) {
            }
        }
        // The network check comes after the delay, so it reflects the state at request time.
        if (!AppConfig.networkAvailable)
            return null;
        if (params == null || params.length == 0) {
            return AppUtils.fetchJsonObject(url);
        }
        return AppUtils.postJsonObject(params[0], url);
    }

    /**
     * Returns this so the call can be chained before execute.
     */
    public JsonObjectTask setDelay(int delay) {
        delayMillis = delay;
        return this;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        onResult(result);
    }

    public abstract void onResult(JSONObject result);
}
