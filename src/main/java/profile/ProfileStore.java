package profile;

import android.content.Context;
import android.text.TextUtils;

import com.bugsnag.android.Bugsnag;

import org.json.JSONObject;

import app.util.AppUtils;

public class ProfileStore {
    public static JSONObject getCachedProfile(Context context, String str) {
        String prefString = AppUtils.getPrefString(context, "KEY_PROFILE_" + str);
        // A missing cache entry and unparsable JSON both yield null.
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

    public static void putCachedProfile(Context context, String str, String str2) {
        // Only UUID ids are cached; any other id is dropped without notice.
        if (AppUtils.isUuid(str)) {
            AppUtils.putPrefString(context, "KEY_PROFILE_" + str, str2);
            Bugsnag.leaveBreadcrumb("Added store profile cache to SharedPref. ");
        }
    }

    public static void putCachedProfilePoints(Context context, String str, String str2) {
        if (AppUtils.isUuid(str)) {
            AppUtils.putPrefString(context, "KEY_PROFILE_POINTS_" + str, str2);
            Bugsnag.leaveBreadcrumb("Added store profile points to SharedPref. ");
        }
    }
}
