/*
 * Handles the HTTP response to a comment upload. Both paths first clear the sending flag and hide
 * the sending indicator. Success needs a JSON body whose response field equals 200, which clears
 * the input and reloads comments. A network failure, an unparsable body or any other code shows
 * the options dialog.
 */
package au.com.welvavan.evie.SharedUI;

import org.json.JSONObject;

import com.bugsnag.android.Bugsnag;

import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.AsyncHttpResponseHandler;
import app.util.AppLogger;

class CommentUploadHandler extends AsyncHttpResponseHandler {
	final CommentActivity activity;

	CommentUploadHandler(CommentActivity commentActivity) {
		activity = commentActivity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] response, Throwable ex) {
		activity.sending = false;
		activity.showOptionsDialog();
    	activity.hideSending();
		// Network failures are also reported to Bugsnag with their cause.
		Bugsnag.notify(ex);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
    	activity.sending = false;
    	activity.hideSending();
    	try {
    		JSONObject responseObj = new JSONObject(new String(response));
    	    // A missing or non-integer response field throws from getInt and lands in the same
    	    // catch as a non-200 value.
    	    if (responseObj.getInt("response") == 200) {
    	    	AppLogger.logMessageIfNotEmpty(responseObj.toString());
    	    	activity.clearInput();
    	    	activity.loadComments();
    	    } else {
        		// server denied/err
    	    	throw new Exception();
    	    }
    	} catch (Exception e) {
    		activity.showOptionsDialog();
    	}
    	
    }
}
