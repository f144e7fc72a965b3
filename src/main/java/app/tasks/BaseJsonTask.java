package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;

import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppUtils;

/**
 * Loads the event's news articles (News/All, a JSON array of headline, time and body). The result
 * is null when offline or the request fails.
 */
public abstract class BaseJsonTask extends AsyncTask<Void, Void, JSONArray> {

    private Context context;

    public BaseJsonTask(Context context) {
        this.context = context;
    }

    @Override
    protected JSONArray doInBackground(Void... params) {
        if (!AppConfig.networkAvailable) return null;
        return AppUtils.fetchJsonArray(ApiConfig.getBaseUrl() + "News/All?" + AppConfig.buildQueryString(context));
    }

    @Override
    protected void onPostExecute(JSONArray result) {
        onSuccess(result);
    }

    public abstract void onSuccess(JSONArray results);
}
