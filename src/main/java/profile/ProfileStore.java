/*
 * Caches profile JSON and profile points as preference strings keyed by "KEY_PROFILE_" or
 * "KEY_PROFILE_POINTS_" plus the profile id. Writes only happen for ids that pass AppUtils.isUuid
 * and leave a Bugsnag breadcrumb. Reads do no id check.
 */
package profile;

import android.content.Context;
import android.text.TextUtils;

import com.bugsnag.android.Bugsnag;

import org.json.JSONObject;

import app.util.AppUtils;

public class ProfileStore {
    public static JSONObject getCachedProfile(Context context, String profileId) {
        String prefString = AppUtils.getPrefString(context, "KEY_PROFILE_" + profileId);
        // Missing or empty entries and text that is not a JSON object both yield null.
        if (TextUtils.isEmpty(prefString)) {
            return null;
        }
        try {
            return new JSONObject(prefString);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void putCachedProfile(Context context, String profileId, String profileJson) {
        // Non-UUID ids are ignored silently, so nothing is cached for them.
        if (AppUtils.isUuid(profileId)) {
            AppUtils.putPrefString(context, "KEY_PROFILE_" + profileId, profileJson);
            Bugsnag.leaveBreadcrumb("Added store profile cache to SharedPref. ");
        }
    }

    public static void putCachedProfilePoints(Context context, String profileId, String points) {
        if (AppUtils.isUuid(profileId)) {
            AppUtils.putPrefString(context, "KEY_PROFILE_POINTS_" + profileId, points);
            Bugsnag.leaveBreadcrumb("Added store profile points to SharedPref. ");
        }
    }
}
