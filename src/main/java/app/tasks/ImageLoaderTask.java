package app.tasks;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.util.AppInfo;
import app.util.AppLogger;
import app.util.AppUtils;

/**
 * Posts the request to a profile list endpoint (Profile/All, Profile/Filter) and reads the
 * "profiles" of a 200 response into list items: id from publicProfileId, name from displayName,
 * url and iconUrl from position and organisation (the row's two subtitle lines), description
 * from imageShort (the thumbnail file). Gives null to onItemsLoaded when the load fails.
 */
public abstract class ImageLoaderTask extends AsyncTask<Void, Void, ArrayList<AppInfo>> {
    private String url;
    private JSONObject requestData;

    public ImageLoaderTask(String url, JSONObject requestData) {
        this.url = url;
        this.requestData = requestData;
    }

    @Override
    protected ArrayList<AppInfo> doInBackground(Void... params) {
        JSONObject result = AppUtils.postJsonObject(requestData, url);
        try {
            if (result == null || result.getInt("response") != 200) {
                return null;
            }
            JSONArray profiles = result.getJSONArray("profiles");
            ArrayList<AppInfo> items = new ArrayList<>();
            for (int i = 0; i < profiles.length(); i++) {
                JSONObject profile = profiles.getJSONObject(i);
                AppInfo item = new AppInfo();
                item.id = profile.getString("publicProfileId");
                item.name = profile.optString("displayName", "");
                item.url = profile.optString("position", "");
                item.iconUrl = profile.optString("organisation", "");
                item.description = profile.optString("imageShort", "");
                items.add(item);
            }
            return items;
        } catch (Exception e) {
            AppLogger.logMessageIfNotEmpty("ImageLoaderTask: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<AppInfo> items) {
        onItemsLoaded(items);
    }

    /**
     * Runs on the UI thread with the loaded items, or null when the load failed.
     */
    public abstract void onItemsLoaded(ArrayList<AppInfo> items);
}
