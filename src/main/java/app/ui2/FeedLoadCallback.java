/*
 * Handles the session feed response. If the fragment is still attached, it removes the progress
 * bar, passes non-null data to onSessionsLoaded, and schedules the next refresh even when data is
 * null.
 */
package app.ui2;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class FeedLoadCallback extends JsonObjectTask {

	final SessionNameListFragment owner;

	@Override
	public void onResult(JSONObject data) {

		if (owner.getActivity() == null) {
			return;
		}

		owner.removeProgressBar();

		if (data != null) {
			owner.onSessionsLoaded(data);
		}

		owner.scheduleRefresh();

	}

	FeedLoadCallback(SessionNameListFragment owner, String url) {
		super(url);
		this.owner = owner;
	}

}
