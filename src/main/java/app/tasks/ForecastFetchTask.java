/*
 * Fetches one forecast JSON object per location module on a background thread, then hands the
 * collected list to the subclass's onResults on the UI thread. Each request URL joins a base URL
 * with two values from the app config, both looked up by the module's template and module ids. The
 * base URL can be overridden through a system property.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

import app.model.Module;
import app.util.AppConfig;
import app.util.AppUtils;

public abstract class ForecastFetchTask extends AsyncTask<Void, Void, Void> {

    /**
     * This list is created fresh in doInBackground. It stays null if AppConfig.getInstance throws
     * before it is assigned, so onResults can receive null.
     */
    ArrayList<JSONObject> results;
    Context context;
    ArrayList<Module> locations;

    public ForecastFetchTask(Context context, ArrayList<Module> locations) {
        this.context = context;
        this.locations = locations;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            AppConfig config = AppConfig.getInstance(context);
            results = new ArrayList<>();

            for (Module module : locations) {
                String url = String.format(Locale.ENGLISH,
                        "%sforecast/YOUR_FORECAST_API_KEY/%s,%s?units=si&exclude=[minutely,hourly,flags]", System.getProperty("stmary.forecast", "https://api.forecast.io/"),
                        config.getString(module.getTemplateId(), module.getModuleId(), 120), config.getString(module.getTemplateId(), module.getModuleId(), 121));
                Log.i("EVENTAPP", url);
                JSONObject result = AppUtils.fetchJsonObject(url);
                // Failed fetches are skipped, so the list can be shorter than locations. The added
                // moduleId field ties each forecast back to its module.
                if (result != null) {
                    result.put("moduleId", module.getModuleId());
                    results.add(result);
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop early, but the forecasts gathered so far are still
            // delivered to onResults.
            Log.i("EVENTAPP", e.getMessage());

        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onResults(results);
    }

    public abstract void onResults(ArrayList<JSONObject> results);


}
