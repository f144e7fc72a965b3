/*
 * Handles the JSON result of a request for VotingFragment. It hides the loading indicator, shows
 * the toggle message when no result arrived and otherwise passes the result to
 * handleSubmitResponse, silently dropping JSON errors.
 */
package app.ui3;

import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class ProfileResponseHandler extends JsonObjectTask
{
    final VotingFragment owner;

    @Override
    public void onResult(JSONObject result )
    {
        owner.hideLoading();

        if(result == null)
        {
            owner.showToggleMessage();
            return;
        }

        try
        {
            owner.handleSubmitResponse(result);
        }
        catch (JSONException ignored)
        {

        }
    }

    ProfileResponseHandler(VotingFragment owner, String url)
    {
        super(url);
        this.owner = owner;
    }
}
