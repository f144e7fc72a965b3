/*
 * Fetches JSON from the given URL and passes the result, unchecked, to the owner's loadSessions.
 */
package app.ui2;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class ContentLoadCallback extends JsonObjectTask {

	final SessionListFragment2 owner;

	ContentLoadCallback(SessionListFragment2 owner, String url) {
		super(url);
		this.owner = owner;
	}

	@Override
	public void onResult(JSONObject data) {
		owner.loadSessions(data);
	}

}
