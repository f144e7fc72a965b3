/*
 * Hides progress, then reads "response" and "message" from a reply. With showDialog set, it shows
 * a success or failure message. Otherwise it hands the code to onBeforeSection of each visible
 * BaseModuleFragment.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import au.com.welvavan.stmary.R;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;
import app.util.AppConfig;
import app.util.AppLogger;

class StatusResponseHandler extends JsonObjectTask
{
    final BaseActivity activity;
    final boolean showDialog;

    @Override
    public void onResult(JSONObject json)
    {
        // remove loading overlay
        activity.hideProgress();

        // 0 marks a reply that is null or cannot be read; data stays empty in that case.
        int code = 0;
        String data = "";
        try
        {
            if (json == null) throw new Exception();
            code = json.getInt("response");
            data = json.getString("message");
        }
        catch (Exception e)
        {
            // Also resets a code already read when "message" is missing. For example,
            // {"response":200} sets code to 200, getString then throws, and code ends as 0, so the
            // reply counts as a failure.
            code = 0;
        }

        AppConfig config = AppConfig.getInstance(activity);

        // display result of server communication dependent on success or failure
        if (showDialog)
        {
            if (code == 200)
            {
                activity.showLargeMessage(config.getMenuString(AppLogger.CODE_484), data, R.drawable.loader_icon_tick, false);
            }
            else if (code == 0)
            {
                activity.showLargeMessage(config.getMenuString(AppLogger.CODE_485), config.getMenuString(AppLogger.CODE_303), R.drawable.loader_icon_cross, false);
            }
            else
            {
                // Any other non-200 code shows the server's message under the failure title.
                activity.showLargeMessage(config.getMenuString(AppLogger.CODE_485), data, R.drawable.loader_icon_cross, false);
            }
        }
        else
        {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            {
                if (fragment != null && fragment.isVisible() && fragment instanceof BaseModuleFragment)
                {
                    ((BaseModuleFragment) fragment).onBeforeSection(code);

                }
            }
        }
    }

    StatusResponseHandler(BaseActivity activity, String messageText, boolean dialog) {
        super(messageText);
        this.activity = activity;
        showDialog = dialog;
    }
}
