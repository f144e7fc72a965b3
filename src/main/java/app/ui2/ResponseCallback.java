/*
 * JSON object request for a given URL, tied to a menu screen, whose result handler takes no
 * action.
 */
package app.ui2;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class ResponseCallback extends JsonObjectTask {

    final MenuFragment owner;

    ResponseCallback(MenuFragment owner, String url) {
        super(url);
        this.owner = owner;
    }

    @Override
    public void onResult(JSONObject result) {

    }
}
