/*
 * Request callback that passes the JSON result straight to the session detail fragment's
 * applyStatusResponse, with no checks of its own.
 */
package app.ui2;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class SessionsResponseHandler extends JsonObjectTask {
    final SessionDetailFragment fragment;

    @Override
    public void onResult(JSONObject result) {
        fragment.applyStatusResponse(result);
    }

    SessionsResponseHandler(SessionDetailFragment fragment, String url) {
        super(url);
        this.fragment = fragment;
    }
}
