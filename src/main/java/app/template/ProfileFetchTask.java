package app.template;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

/**
 * Fetches the profile page, then hands the JSON to the fragment, but only while getActivity() is non-null.
 */
class ProfileFetchTask extends JsonObjectTask {

	final ProfileFragment owner;
	
	ProfileFetchTask(ProfileFragment owner, String url) {
		
		super(url);
		this.owner = owner;
	}
	
	@Override
	public void onResult(JSONObject result) {
		
		if(owner.getActivity() == null) {
			return;
		}
		
		owner.removeProgressBar();
		owner.handleProfileResponse(result);
	}
}
