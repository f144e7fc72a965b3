package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

/**
 * Success goes to onSecondaryActionComplete; failure and errors are reported through
 * onPrimaryActionComplete.
 */
class SecondaryActionCallback extends JsonObjectTask {
    final InteractiveSessionActivity activity;
    
    SecondaryActionCallback( InteractiveSessionActivity activity, String debugString ) {
        super( debugString );
        this.activity = activity;
    }

    @Override
    public void onResult( JSONObject result ) {
        try {
            if ( result != null && result.has( "response" ) && result.getInt( "response" ) == 200 ) {
                activity.onSecondaryActionComplete( true );
            } else {
                activity.onPrimaryActionComplete( false );
            }
        } catch ( Exception e ) {
            activity.onPrimaryActionComplete( false );
        }
    }
}
