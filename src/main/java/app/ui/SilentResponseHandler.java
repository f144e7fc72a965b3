/*
 * JSON task for a given URL whose onResult does nothing with the response.
 */
package app.ui;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class SilentResponseHandler extends JsonObjectTask {
    final BaseDashboardFragment owner;

    @Override
    public void onResult(JSONObject result) {
        // Response is ignored
    }

    SilentResponseHandler(BaseDashboardFragment owner, String url) {
        super(url);
        this.owner = owner;
    }
}
