/*
 * Sends a request to the given URL and ignores whatever the server returns.
 */
package app.ui2;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class MarkReadCallback extends JsonObjectTask {

	final NotificationsFragment owner;

	MarkReadCallback(NotificationsFragment owner, String url) {
		super(url);
		this.owner = owner;
	}

	@Override
	public void onResult(JSONObject data) { }

}
