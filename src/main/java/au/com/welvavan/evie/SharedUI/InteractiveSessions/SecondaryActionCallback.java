/*
 * Delivers the result of a discussion post back to the activity, making exactly one
 * onDiscussionSubmitted call per reply.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

/**
 * Reports the discussion post to onDiscussionSubmitted: true only when the JSON holds "response"
 * equal to 200.
 */
class SecondaryActionCallback extends JsonObjectTask {
    final InteractiveSessionActivity activity;
    
    SecondaryActionCallback( InteractiveSessionActivity activity, String debugString ) {
        super( debugString );
        this.activity = activity;
    }

    @Override
    public void onResult( JSONObject result ) {
        // A null result, a missing "response" key, a code such as 500, or a value that getInt
        // cannot read as an int all report false.
        try {
            if ( result != null && result.has( "response" ) && result.getInt( "response" ) == 200 ) {
                activity.onDiscussionSubmitted( true );
            } else {
                activity.onDiscussionSubmitted( false );
            }
        } catch ( Exception e ) {
            activity.onDiscussionSubmitted( false );
        }
    }
}
