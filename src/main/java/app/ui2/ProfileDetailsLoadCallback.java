/*
 * Handles the profile-details response for a ProfileFragment. A null result shows the unavailable
 * name and the not-synced message. A result whose publicId is missing or is not a UUID shows "not
 * found". Otherwise the JSON and its id are stored on the fragment, a badge entry is recorded when
 * a badge reference is set, and populateView renders the profile.
 */
package app.ui2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.JsonObjectTask;
import app.util.AppLogger;
import app.util.AppUtils;
import profile.DataStore;
import profile.NoteRecord;
import au.com.welvavan.stmary.R;

class ProfileDetailsLoadCallback extends JsonObjectTask
{
	final	ProfileFragment	owner;

	ProfileDetailsLoadCallback(ProfileFragment	owner, String url)
	{super(url);
	this.owner	=	owner;
	}
	
	@Override
	public void onResult(JSONObject json) 
	{
		// Bail out if the fragment is no longer present
		if(owner.getActivity() == null) {
			return;
		}
		
		owner.removeProgressBar();
	    	
	    if(json == null)
	    {
	    	owner.nameText.setText(owner.userSession.getMenuString(AppLogger.MSG_PROFILE_UNAVAILABLE));
			
	    	owner.showMessageView(null, owner.userSession.getMenuString(AppLogger.MSG_NOT_SYNCED), R.drawable.icon_saved_not_sync);
	    	
	    	
	    	
	    	if(!TextUtils.isEmpty(owner.badgeReference)){
	    		// When nothing came back, this records "0" under the os- key for the badge, with
	    		// type 5.
	    		DataStore.saveEntry(owner.getContext(), "os-" + owner.badgeReference, 5, "0", true);
			}
	    }
	    else
	    {	
	    	try
	    	{
	    		if(json.has("PrivateProfile")){
	    			if(json.getBoolean("PrivateProfile")){
	    				owner.isMinimal = true;
	    			}
	    		}
	    		
	    		// This check comes after the PrivateProfile test, so a private profile that fails
	    		// it still has isMinimal set to true.
	    		if(!json.has("publicId") || !AppUtils.isUuid(json.getString("publicId")))
	    		{
	    			owner.nameText.setText("Profile not found");
	    	    	owner.showMessageView(null, owner.userSession.getMenuString(AppLogger.MSG_PROFILE_NOT_FOUND), R.drawable.icon_magnifying_glass);
	    			return;
	    		}
				
	    		owner.profileData = json;
	    		owner.profileId = json.getString("publicId");
	    		
	    		
	    		
	    	}catch(JSONException e){
	    		// A JSON error is only printed. Execution then continues to populateView with
	    		// whatever profileData and profileId already held.
	    		e.printStackTrace();
	    	}
	    	
	    	if(!TextUtils.isEmpty(owner.badgeReference)){
	    		DataStore db = new DataStore(owner.getContext());
	    		NoteRecord badgeText = db.getEntry("pc-" + owner.profileId, 6);
	    		// Writes "1" under the pc- key only when there is no entry yet or the entry holds
	    		// another value, so repeated loads do not rewrite it.
	    		if(badgeText == null || !badgeText.data.equals("1")){
	    			DataStore.saveEntry(owner.getContext(), "pc-" + owner.profileId, 6, "1", true);
	    		}
	    	}
	    	
	    	owner.populateView();
	    }
	}
}
