/*
 * Turns the profile JSON entry "profileModuleLinks", an array of objects with integer templateId,
 * moduleId and flags, into ProfileModuleLink instances.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileModuleLink {

    public int templateId;
    public int moduleId;
    public int flags;

    public static ArrayList<ProfileModuleLink> loadProfileModules(Context context) {
        AppConfig ap = AppConfig.getInstance(context);
        ArrayList<ProfileModuleLink> outList = new ArrayList<ProfileModuleLink>();
        String profileModuleStr = ap.getProfileJsonOrDefault("profileModuleLinks");
        // A missing or empty entry gives an empty list; a malformed array is logged and returns
        // the items read before the error.
        if (!TextUtils.isEmpty(profileModuleStr)) {
            try {
                JSONArray jList = new JSONArray(profileModuleStr);
                for (int i=0;i<jList.length();i++) {
                    JSONObject jItem = jList.getJSONObject(i);
                    ProfileModuleLink pm = new ProfileModuleLink();
                    if (pm.readFromJson(jItem))outList.add(pm);
                }
            } catch (JSONException ex) {
                AppLogger.logMessage(ex.getMessage());
            }
        }

        return outList;
    }

    /**
     * Returns false if any of the three keys is missing or not an integer, and loadProfileModules
     * then drops the object; fields set before the failure stay on that discarded instance.
     */
    public boolean readFromJson(JSONObject jItem) {
        try {
            templateId = jItem.getInt("templateId");
            moduleId = jItem.getInt("moduleId");
            flags = jItem.getInt("flags");
            return true;
        } catch (Exception ex) {

        }
        return false;
    }



}
