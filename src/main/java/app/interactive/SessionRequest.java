/*
 * Sends the poll parameters to the given URL through JsonObjectTask and passes whatever result the
 * task delivers to SessionManager.onResponse.
 */
package app.interactive;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class SessionRequest extends JsonObjectTask {
    final SessionManager session;

    SessionRequest(SessionManager session, String url) {
        super(url);

        this.session = session;
    }

    @Override
    public void onResult(JSONObject result) {
        session.onResponse(result);
    }
}
