/*
 * Handles the JSON reply of a map download. A null reply or a parse failure reports false;
 * otherwise the parsed graph becomes the shared MapGraph instance and true is reported.
 */
package app.fentelin;

import android.content.Context;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class MapDownloadTask extends JsonObjectTask
{
	final DownloadCallback callback;
	final Context context;

	MapDownloadTask(String url, DownloadCallback callback, Context context)
	{
		super(url);
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onResult(JSONObject result)
	{
		boolean success = false;
		if (result == null)
		{
			callback.onResult(false);
			return;
		}

		try
		{
			// Density 1 keeps node coordinates and floor file names unscaled.
			MapGraph.instance = new MapGraph(context, result, 1);
		}
		catch (Exception e)
		{
			callback.onResult(false);
			return;
		}

		if (MapGraph.instance != null)
		{
			success = true;
		}

		callback.onResult(success);
	}
}
