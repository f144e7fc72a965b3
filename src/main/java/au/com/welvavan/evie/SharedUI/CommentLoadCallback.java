/*
 * Receives the JSON result of a comment load: a null result shows the no-comments state, otherwise
 * the JSON is logged and passed to onCommentsLoaded.
 */
package au.com.welvavan.evie.SharedUI;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;
import app.util.AppLogger;

class CommentLoadCallback extends JsonObjectTask {
	final CommentActivity activity;

	CommentLoadCallback(CommentActivity commentActivity, String isMore) {
		super(isMore);
		activity = commentActivity;
	}

	@Override
	public void onResult(JSONObject json) {
		if (json == null) {
			activity.showNoComments();
		} else {
			AppLogger.logMessageIfNotEmpty(json.toString());
			activity.onCommentsLoaded(json);
		}
	}

}
