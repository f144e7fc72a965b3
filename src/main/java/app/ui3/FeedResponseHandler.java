/*
 * Handles the JSON result of a request for VotingFragment. It hides the loading indicator, shows
 * the toggle message when no result arrived and otherwise passes the result to handleVoteResponse,
 * silently dropping JSON errors.
 */
package app.ui3;

import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class FeedResponseHandler extends JsonObjectTask
{
    final VotingFragment owner;

    @Override
    public void onResult(JSONObject json)
    {
        owner.hideLoading();

        if(json == null)
        {
            owner.showToggleMessage();
            return;
        }

        try
        {
           owner.handleVoteResponse(json);
        }
        catch(JSONException ignored)
        {

        }
    }

    FeedResponseHandler(VotingFragment owner, String request)
    {
        super(request);
        this.owner = owner;
    }
}
