/*
 * Turns an asynchronous HTTP response into an onSubmitResponse call on the feedback form fragment,
 * after dismissing its progress dialog.
 */
package app.ui2;

import org.json.JSONObject;

import com.bugsnag.android.Bugsnag;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class JsonResponseHandler extends AsyncHttpResponseHandler
{
    final FeedbackFormFragment owner;

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
        // The dialog closes first, so it goes away even when the body cannot be decoded.
        owner.dismissProgressDialog();
        // A null or empty failure body reports null to onSubmitResponse.
        if (responseBody != null && responseBody.length > 0)
        {
            try
            {
                if (responseBody.length > 0)
                {
                    String responseAsString = new String(responseBody, "UTF-8");
                    // A failure body that parses as JSON is passed on just like a success body;
                    // the status code is dropped, so the owner tells the cases apart only by
                    // content.
                    JSONObject code = new JSONObject(responseAsString);
                    owner.onSubmitResponse(code);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                owner.onSubmitResponse(null);
                // Unlike the success path, a decode failure here is also reported to Bugsnag.
                Bugsnag.notify(e);
            }
        }
        else
        {
            owner.onSubmitResponse(null);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
    {
        owner.dismissProgressDialog();
        try
        {
            // A null success body makes the String constructor throw, which also ends in the null
            // report below.
            String responseAsString = new String(responseBody, "UTF-8");
            JSONObject code = new JSONObject(responseAsString);
            owner.onSubmitResponse(code);
        }
        catch (Exception e)
        {
            // On the success path a parse failure is printed and reported as null.
            e.printStackTrace();
            owner.onSubmitResponse(null);
        }
    }

    JsonResponseHandler(FeedbackFormFragment owner)
    {
        this.owner = owner;
    }
}
