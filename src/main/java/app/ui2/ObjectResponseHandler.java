/*
 * JSON object request for NotificationsFragment: on result it removes the progress bar, then
 * passes the response to populateNotifications.
 */
package app.ui2;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class ObjectResponseHandler extends JsonObjectTask {

    final NotificationsFragment owner;

    ObjectResponseHandler(NotificationsFragment owner, String url) {
        super(url);
        this.owner = owner;
    }

    @Override
    public void onResult(JSONObject response) {
        owner.removeProgressBar();
        owner.populateNotifications(response);
    }
}
