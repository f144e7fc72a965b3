/*
 * Turns a JSON task result into a login dialog state. A null result shows the login error.
 * Otherwise showRequestResult gets true only for a response of 200, and false for other codes or a
 * missing or non-integer response field.
 */
package app.popup;

import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class ResultCallback extends JsonObjectTask {
    final LoginDialog host;

    ResultCallback(LoginDialog host, String url) {
        super(url);
        this.host = host;
    }

    @Override
    public void onResult(JSONObject result) {
        if (result == null) {
            host.showLoginError();
        } else {
            try {
                int response = result.getInt("response");
                host.showRequestResult(response == 200);
            } catch (JSONException e) {
                host.showRequestResult(false);
            }
        }
    }
}
