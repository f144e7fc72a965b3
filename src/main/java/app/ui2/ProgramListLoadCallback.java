/*
 * Completion callback for a forecast fetch. It removes the weather fragment's progress bar, stores
 * the result list as its modules and shows them.
 */
package app.ui2;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

import app.tasks.ForecastFetchTask;

class ProgramListLoadCallback extends ForecastFetchTask {
    final WeatherFragment fragment;

    @Override
    public void onResults(ArrayList<JSONObject> results) {
        fragment.removeProgressBar();
        // The list is stored by reference and shown at once, with no null or empty check here.
        fragment.modules = results;
        fragment.showModules();
    }

    ProgramListLoadCallback(WeatherFragment fragment, Context context, ArrayList input) {
        super(context, input);
        this.fragment = fragment;
    }
}
