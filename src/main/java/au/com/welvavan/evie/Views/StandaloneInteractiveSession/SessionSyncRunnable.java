package au.com.welvavan.evie.Views.StandaloneInteractiveSession;

import android.annotation.SuppressLint;

import org.json.JSONObject;

import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;

/**
 * Polling loop for the card.
 */
class SessionSyncRunnable implements Runnable
{
	final InteractiveSessionCard card;

	SessionSyncRunnable(InteractiveSessionCard card) { this.card = card; }

	@Override
	@SuppressLint("StaticFieldLeak")
	public void run()
	{
		AppLogger.logMessageIfNotEmpty("Running Sync");

		// The next run is posted before the request is made, so polling goes on even when building
		// or sending the request fails.
		this.card.handler.postDelayed(this.card.refreshTask, this.card.refreshDelay);

		try
		{
			// grab a JSONObject with all our standard data fields in it
			JSONObject jsonObject = AppConfig.buildDefaultJson(this.card.getContext());
			// The session id is always sent as 1.
			jsonObject.put("sessionId", 1 );

			// get the session status and if need be we will update the session item
			new SessionStateCallback(this, ApiConfig.getInteractiveUpdateUrl()).execute(jsonObject);
		}
		catch (Exception e)
		{
			AppLogger.logMessage(e.getMessage());
		}
	}
}
