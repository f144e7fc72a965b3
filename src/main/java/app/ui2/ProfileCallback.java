/*
 * Passes the JSON result for the given url unchanged to the owner's onSessionsLoaded.
 */
package app.ui2;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class ProfileCallback extends JsonObjectTask
{
	final ScheduleFragment2 owner;

	ProfileCallback(ScheduleFragment2 owner, String url)
	{super(url);
	this.owner = owner;
	}
	
	@Override
	public void onResult(JSONObject json)
	{	
		owner.onSessionsLoaded(json);
	}
}
