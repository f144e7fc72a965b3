/*
 * Fetches a JSON array from one URL on a background thread and passes it to the subclass's
 * onResult on the UI thread. When built with timed set to true, the fetch is padded so the task
 * never finishes faster than a fixed minimum.
 */
package app.tasks;

import android.os.AsyncTask;

import org.json.JSONArray;

import app.util.AppConfig;
import app.util.AppUtils;

public abstract class DelayedJsonArrayTask extends AsyncTask<Void, Void, JSONArray> {

    private String url;
    /**
     * Only the two-argument constructor can set this flag.
     */
    private boolean timed = false;

    public DelayedJsonArrayTask(String url) {
        this.url = url;
    }

    @Override
    protected JSONArray doInBackground(Void... params) {
        // When offline, no request is made and onResult receives null.
        if (!AppConfig.networkAvailable) return null;
        if (!timed) return AppUtils.fetchJsonArray(url);
        long executionStart = System.currentTimeMillis();
        JSONArray result = AppUtils.fetchJsonArray(url);
        // Timed requests always take at least minTime milliseconds
        int minTime = 350;
        long executionTime = System.currentTimeMillis() - executionStart;
        // Example: a fetch that took 120 ms sleeps the remaining 230 ms, while one that took 400
        // ms returns at once. An interrupt cuts the wait short, but the result is still returned.
        if (executionTime < minTime) {
            try {
                Thread.sleep(minTime - executionTime);
            } catch (InterruptedException ignored) {
            }
        }
        return result;
    }

    public DelayedJsonArrayTask(String url, boolean timed) {
        this.url = url;
        this.timed = timed;
    }

    @Override
    protected void onPostExecute(JSONArray result) {
        onResult(result);
    }

    public abstract void onResult(JSONArray result);
}
