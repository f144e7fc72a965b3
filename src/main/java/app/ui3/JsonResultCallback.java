/*
 * A JsonObjectTask for a given url that hands its JSON result to
 * LeaderboardFragment.handleResponse.
 */
package app.ui3;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class JsonResultCallback extends JsonObjectTask {

    final LeaderboardFragment owner;

    @Override
    public void onResult(JSONObject object) {
        owner.handleResponse(object);
    }

    JsonResultCallback(LeaderboardFragment owner, String url) {
        super(url);
        this.owner = owner;
    }
}
