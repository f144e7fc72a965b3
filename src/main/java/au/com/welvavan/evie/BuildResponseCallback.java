/*
 * Reads the build-settings JSON reply and sends the Loader to its next screen. The reply is stored
 * on the Loader first. A null reply shows a network error, and a "response" other than 200 or a
 * bad id shows a fatal error. Type 0 saves build type 1 and the id as the project id. Any other
 * type saves build type 2, then either saves the id or hands the whole reply to parseEvents.
 */
package au.com.welvavan.evie;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.JsonObjectTask;
import app.util.AppUtils;
import app.util.ProjectStore;

import com.bugsnag.android.Bugsnag;

class BuildResponseCallback extends JsonObjectTask {

    final Loader loader;

    BuildResponseCallback(final Loader loader, final String url) {
        super(url);
        this.loader = loader;
    }

    @Override
    public void onResult(final JSONObject response) {
        // This is assigned before the null check, so a null reply also replaces any earlier
        // settings held on the Loader.
        loader.buildSettings = response;
        if (loader.buildSettings == null) {
            loader.showNetworkError();
            return;
        }
        try {
            // getInt and getString throw JSONException when a key is missing or has the wrong
            // type, and the catch below treats that as a network error, not a fatal one.
            final int responseCode = loader.buildSettings.getInt("response");
            if (responseCode != 200) {
                loader.showFatalError();
                return;
            }
            final int buildType = loader.buildSettings.getInt("type");
            final String eventIdOrProjectId = loader.buildSettings.getString("eventId");
            final Context context = loader;

            // The stored value is not the reply's type: type 0 is saved as KEY_BUILD_TYPE 1, and
            // every other type is saved as 2.
            if (buildType == 0) {
                if (!AppUtils.isUuid(eventIdOrProjectId)) {
                    loader.showFatalError();
                    return;
                }
                AppUtils.putPrefInt(context, "KEY_BUILD_TYPE", 1);
                AppUtils.putPrefString(context, "KEY_PROJECT_ID", eventIdOrProjectId);
                Bugsnag.leaveBreadcrumb("Added project id and build type to SharedPref. ");
                loader.showLanguageChooser();
                return;
            }
            AppUtils.putPrefInt(context, "KEY_BUILD_TYPE", 2);
            Bugsnag.leaveBreadcrumb("Added build type to SharedPref. ");
            // For type 2 this is always false. For other types it is true only when a project with
            // this id is already stored locally.
            boolean localMode = buildType != 2 && ProjectStore.exists(loader, eventIdOrProjectId);
            // Store the id directly only when it is not already stored locally and no selection is required
            if (AppUtils.isUuid(eventIdOrProjectId) && !localMode && !loader.selectProjectMode) {
                AppUtils.putPrefString(context, "KEY_PROJECT_ID", eventIdOrProjectId);
                Bugsnag.leaveBreadcrumb("Added project id  to SharedPref. ");
                loader.showLanguageChooser();
                return;
            }
            // Reached when the id is not a UUID, when the project is stored locally, or when
            // selectProjectMode is set.
            loader.parseEvents(response);
        } catch (final JSONException e) {
            loader.showNetworkError();
        }
    }
}
