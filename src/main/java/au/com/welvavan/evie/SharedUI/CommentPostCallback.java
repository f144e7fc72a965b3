/*
 * Runs when a comment post returns: clears the sending flag, empties the input, hides the sending
 * indicator and reloads the list, whatever the result holds.
 */
package au.com.welvavan.evie.SharedUI;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class CommentPostCallback extends JsonObjectTask {
	final CommentActivity activity;

	CommentPostCallback(CommentActivity commentActivity, String messageOrReciept) {
		super(messageOrReciept);
		activity = commentActivity;
	}

	@Override
	public void onResult(JSONObject result) {
		activity.sending = false;
		activity.clearInput();
		activity.hideSending();
		activity.loadComments();
	}

}
