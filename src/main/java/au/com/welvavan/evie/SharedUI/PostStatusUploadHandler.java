/*
 * Handles the HTTP response to a status upload. A network failure clears the sending flag, calls
 * onPostFinished and onSendFinished, and reports the error. Success clears the flag, calls
 * onSendFinished, then checks for a JSON response field of 200.
 */
package au.com.welvavan.evie.SharedUI;

import org.json.JSONObject;

import com.bugsnag.android.Bugsnag;

import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.AsyncHttpResponseHandler;
import app.util.AppLogger;

class PostStatusUploadHandler extends AsyncHttpResponseHandler {
	final PostStatusActivity activity;

	PostStatusUploadHandler(PostStatusActivity postStatusActivity) {
		activity = postStatusActivity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable ex) {
    	activity.sending = false;
    	activity.onPostFinished();
		activity.onSendFinished();
        Bugsnag.notify(ex);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
    	activity.sending = false;
        activity.onSendFinished();
    	try {
    		JSONObject responseObj = new JSONObject(new String(response));
    	    if (responseObj.getInt("response") != 200) {
        		// server denied/err
    	    	throw new Exception();
    	    }
    	} catch (Exception e) {
            // An unparsable body, a missing field or a non-200 code is logged and calls
            // onPostFinished, the same hook a network failure uses.
            AppLogger.logMessageIfNotEmpty(e.getMessage());
            activity.onPostFinished();
    	}

        // Runs whether or not the server accepted the post, so the form resets after every success
        // callback.
        activity.resetPosting();
    	
    }
}
