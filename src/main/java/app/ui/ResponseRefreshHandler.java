/*
 * Hides progress, reads the integer "response" code from the reply and passes it to onAfterSection
 * of every visible BaseModuleFragment in the activity.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class ResponseRefreshHandler extends JsonObjectTask
{
    final BaseActivity activity;

    @Override
    public void onResult(JSONObject json)
    {
        // remove loading overlay
        activity.hideProgress();

        // Stays 0 when the reply is null or "response" is missing or not an int, and fragments are
        // still called with that 0.
        int code = 0;
        try
        {
            if (json == null) throw new Exception();
            code = json.getInt("response");
        }
        catch (Exception e)
        {
            // intentionally blank
        }

        // pass the response code on to the module fragments
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
        {
            // Hidden fragments and fragments of any other type are skipped.
            if(fragment != null && fragment.isVisible() && fragment instanceof BaseModuleFragment)
            {
                ((BaseModuleFragment) fragment).onAfterSection(code);

            }
        }
    }

    ResponseRefreshHandler(BaseActivity activity, String messageText) {
        super(messageText);
        this.activity = activity;
    }
}
