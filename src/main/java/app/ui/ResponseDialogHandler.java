/*
 * Handles a JSON reply by hiding progress and showing a large message. It shows a tick and
 * "Success" when "response" is 200, a cross and "Error" for any other code, and generic menu text
 * when the reply is null or has no "response".
 */
package app.ui;

import au.com.welvavan.stmary.R;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;
import app.util.AppConfig;

class ResponseDialogHandler extends JsonObjectTask
{
    final BaseActivity activity;

    @Override
    public void onResult(JSONObject json)
    {
        this.activity.hideProgress();

        if (json != null && json.has("response"))
        {
            try
            {
                // getInt and getString throw JSONException when a value is missing or cannot be
                // converted, as with a 200 reply that lacks "message"; the empty catch then leaves
                // no message on screen after progress is hidden.
                if (json.getInt("response") == 200)
                {
                    this.activity.showLargeMessage("Success", json.getString("message"), R.drawable.loader_icon_tick, false);
                }
                else
                {
                    this.activity.showLargeMessage("Error", json.getString("message"), R.drawable.loader_icon_cross, false);
                }
            }
            catch (Exception e)
            {
                // intentionally blank
            }
        }
        else
        {
            activity.showLargeMessage(AppConfig.getInstance(activity).getMenuString(301), AppConfig.getInstance(activity).getMenuString(54), R.drawable.loader_icon_cross, false);
        }
    }

    ResponseDialogHandler(BaseActivity activity, String messageText) {
        super(messageText);
        this.activity = activity;
    }
}
