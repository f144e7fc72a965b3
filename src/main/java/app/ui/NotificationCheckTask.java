/*
 * Background JSON request that shows the reply in a NotificationDialog on the host activity. This
 * happens only when the reply has status 200 and a notification that fromJson accepts; a null
 * reply is ignored.
 */
package app.ui;

import org.json.JSONObject;

import app.popup.NotificationDialog;
import app.tasks.JsonObjectTask;
import app.util.PushNotification;

class NotificationCheckTask extends JsonObjectTask {
    final BaseActivity host;

    NotificationCheckTask(BaseActivity host, String url)
    {
        super(url);
        this.host = host;
    }

    @Override
    public void onResult(JSONObject result) {
        if (result == null) {
            return;
        }
        try {
            if (result.getInt("response") != 200) {
                return;
            }
            PushNotification notification = new PushNotification();
            if (notification.fromJson(result.getJSONObject("notification"))) {
                NotificationDialog dialog = new NotificationDialog(this.host, this.host, notification);
                dialog.show();
            }
        } catch (Exception exception) {
            return;
        }
    }
}
