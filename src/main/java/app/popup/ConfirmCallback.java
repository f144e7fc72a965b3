/*
 * Handles a JSON task result for a login dialog. A response of 200 shows the success state with
 * menu strings 31 and CODE_428, and any other code shows the retry state. A null or malformed
 * result throws inside the try, and the dialog then shows the login error.
 */
package app.popup;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;
import app.util.AppConfig;
import app.util.AppLogger;

class ConfirmCallback extends JsonObjectTask {
    final LoginDialog host;

    ConfirmCallback(LoginDialog host, String url) {
        super(url);
        this.host = host;
    }

    @Override
    public void onResult(JSONObject result) {
        try {
            int response = result.getInt("response");
            if (response == 200) {
                host.showSuccessState(
                        AppConfig.getInstance(host.getContext()).getMenuString(31),
                        AppConfig.getInstance(host.getContext()).getMenuString(AppLogger.CODE_428)
                );
            } else {
                host.showRetryState();
            }
        } catch (Exception e) {
            host.showLoginError();
        }
    }
}
