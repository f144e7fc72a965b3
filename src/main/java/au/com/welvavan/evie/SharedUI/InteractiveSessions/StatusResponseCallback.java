/*
 * Maps a vote reply to one ResultStatus and passes it, with the stored message, to onVoteResult.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import org.json.JSONObject;

import app.interactive.ResultStatus;
import app.tasks.JsonObjectTask;

class StatusResponseCallback extends JsonObjectTask {
    final InteractiveSessionActivity activity;
    final String message;
    
    StatusResponseCallback( InteractiveSessionActivity activity, String debugString, String message ) {
        super( debugString );
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onResult( JSONObject result ) {
        try {
            // A null result gives ERROR with the message, and a missing "response" leaves the code
            // at 0, so FAILED; e.g. {"response":403} is FAILED and 200 is SUCCESS.
            if ( result == null ) {
                activity.onVoteResult( ResultStatus.ERROR, message );
                return;
            }

            int responseCode = 0;

            if ( result.has( "response" ) ) {
                responseCode = result.getInt( "response" );
            }

            ResultStatus outcome = ResultStatus.FAILED;

            if ( responseCode == 200 ) {
                outcome = ResultStatus.SUCCESS;
            }
            activity.onVoteResult( outcome, message );
        } catch ( Exception e ) {
            // Any exception, such as a non-numeric "response", reports ERROR with an empty message
            // instead of the stored one.
            activity.onVoteResult( ResultStatus.ERROR, "" );
        }
    }
}
