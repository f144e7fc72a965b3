/*
 * Handles the JSON reply to a session status request and pushes it into the card owned by the sync
 * runnable. For a response code of 200, it sets the card's poll question text and its Q&A and
 * discussion flags, then calls setState with the session status and question ID. Other codes are
 * ignored, and any parse error is logged.
 */
package au.com.welvavan.evie.Views.StandaloneInteractiveSession;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;
import app.util.AppLogger;

class SessionStateCallback extends JsonObjectTask
{
	SessionStateCallback(SessionSyncRunnable sessionSyncRunnable, String url)
	{
		super(url);
		this.syncRunnable = sessionSyncRunnable;
	}
	final SessionSyncRunnable syncRunnable;

	@Override
	public void onResult(JSONObject result)
	{
		// A null result means no usable reply; the card keeps its current state.
		if ( result == null )
		{
			return;
		}

		try
		{
			// apply the session state from the result
			int apiResponse = result.getInt("response");
			// Only code 200 is handled; any other value falls through with no change to the card.
			switch ( apiResponse )
			{
				// was OK
				case 200:
				{
					int sessionStatus = result.getInt("sessionStatus");
					JSONObject currentQuestion;
					// A missing or JSON-null question clears the poll text to empty, so an old
					// question is not kept.
					if ( !result.isNull("question") )
					{
						currentQuestion = result.getJSONObject("question");
						this.syncRunnable.card.pollQuestion = currentQuestion.getString("text");
					}
					else
					{
						this.syncRunnable.card.pollQuestion = "";
					}

					this.syncRunnable.card.qandaActive = result.getBoolean("allowAAQ");
					this.syncRunnable.card.discussionActive = result.getBoolean("allowDiscussion");

					// The fields above are set first, so setState already sees the new question
					// and flags.
					this.syncRunnable.card.setState(sessionStatus, result.getInt("currentQuestionId"));
				}
				break;
			}
		}
		catch (Exception e)
		{
			// A missing key throws a JSONException here, and the card keeps any fields set before
			// it.
			AppLogger.logMessage(e.getMessage());
		}
	}

}
