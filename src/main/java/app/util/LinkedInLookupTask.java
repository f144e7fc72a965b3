package app.util;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

/**
 * Asks the server for the LinkedIn member id of a profile link that has none in it, then opens
 * that profile (in the LinkedIn app when installed). A failed lookup shows the error toast.
 */
class LinkedInLookupTask extends JsonObjectTask {
    final boolean linkedInInstalled;
    final Context context;

    LinkedInLookupTask(String url, boolean linkedInInstalled, Context context) {
        super(url);
        this.linkedInInstalled = linkedInInstalled;
        this.context = context;
    }

    @Override
    public void onResult(JSONObject result) {
        try {
            if (result != null && result.getInt("response") == 200) {
                LinkOpener.openLinkedInProfile(context, linkedInInstalled, result.getInt("id"));
                return;
            }
        } catch (Exception e) {
            AppLogger.logMessageIfNotEmpty("LinkedInLookupTask: " + e.getMessage());
        }
        Toast.makeText(context, AppConfig.getInstance(context).getMenuString(AppLogger.CODE_578), Toast.LENGTH_SHORT).show();
    }
}
