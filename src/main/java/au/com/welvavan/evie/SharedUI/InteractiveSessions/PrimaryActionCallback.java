/*
 * Turns a JSON reply into exactly one onAaqSubmitted call, which is true only when the "response"
 * field equals 200.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class PrimaryActionCallback extends JsonObjectTask {
    final InteractiveSessionActivity activity;
    
    PrimaryActionCallback( InteractiveSessionActivity activity, String debugString ) {
        super( debugString );
        this.activity = activity;
    }

    @Override
    public void onResult( JSONObject result ) {
        try {
            // A null result, a missing field, any other code, or a value that getInt cannot read
            // as an int all end in false.
            if ( result != null && result.has( "response" ) && result.getInt( "response" ) == 200 ) {
                activity.onAaqSubmitted( true );
            } else {
                activity.onAaqSubmitted( false );
            }
        } catch ( Exception e ) {
            activity.onAaqSubmitted( false );
        }

    }
}
