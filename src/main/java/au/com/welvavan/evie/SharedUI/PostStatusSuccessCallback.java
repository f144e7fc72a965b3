/*
 * Completes a post status request: clears the sending flag, logs the JSON reply and resets the
 * posting state; the reply's content is only logged, never checked.
 */
package au.com.welvavan.evie.SharedUI;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;
import app.util.AppLogger;

class PostStatusSuccessCallback extends JsonObjectTask {
	final PostStatusActivity activity;

	PostStatusSuccessCallback(PostStatusActivity postStatusActivity, String isError) {
		super(isError);
		activity = postStatusActivity;
	}

	@Override
	public void onResult(JSONObject json) {
		activity.sending = false;
		AppLogger.logMessageIfNotEmpty(json.toString());
		activity.resetPosting();
	}

}
