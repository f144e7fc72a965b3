/*
 * Handles the page request's response by removing the owner's progress bar and then passing the
 * data to handlePageResponse.
 */
package app.ui2;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class PageDataCallback extends JsonObjectTask {

	final PageFragment owner;

	@Override
	public void onResult(JSONObject data) {
		owner.removeProgressBar();
		owner.handlePageResponse(data);
	}

	PageDataCallback(PageFragment owner, String url) {
		super(url);
		this.owner = owner;
	}

}
