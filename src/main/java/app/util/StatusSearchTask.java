/*
 * Posts a search query with the app's default JSON to the status search endpoint on a background
 * thread, then hands the "statuses" array to the subclass on the main thread. An empty query, an
 * empty result or any failure all reach onResults as null.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class StatusSearchTask extends AsyncTask<Void, Void, JSONArray> {

    String query;
    Context context;

    public StatusSearchTask(Context context, String query) {
        this.query = query;
        this.context = context;
    }

    @Override
    protected JSONArray doInBackground(Void... voids) {
        try {

            if(this.query == null || this.query.length() == 0) {
                return null;
            }

            JSONObject post = AppConfig.buildDefaultJson(context);

            post.put("query", this.query);
            JSONObject json = null;

            // postJsonObject returns null on failure. The next line then throws, and the catch
            // below turns that into a null result.
            json = AppUtils.postJsonObject(post, ApiConfig.getTwitterSearchUrl());

            JSONArray results = json.getJSONArray("statuses");

            return results.length() == 0 ? null : results;
        } catch (Exception e) {
        }

        return null;
    }

    @Override
    protected void onPostExecute(JSONArray results) {
        // Runs on the main thread, so onResults implementations may touch views.
        onResults(results);
    }

    public abstract void onResults(JSONArray results);
}
