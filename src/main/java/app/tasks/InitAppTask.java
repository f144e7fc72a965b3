/*
 * Runs app startup off the main thread: it brings the local content databases in line with the
 * installed build, then posts the device, project, profile and content versions to the update
 * endpoint and applies the reply. doInBackground returns a status code and stores any extra text
 * from the server in the message field. onPostExecute then passes both to the subclass's onResult
 * on the UI thread.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import au.com.welvavan.stmary.R;

import org.json.JSONArray;
import org.json.JSONObject;

import profile.ProfileStore;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ContentDbUtils;
import app.util.ProjectStore;
import app.util.StatTracker;

public abstract class InitAppTask extends AsyncTask<Void, Void, Integer> {

    private Context context;
    /**
     * Holds the store link for a 418 reply or the new project id for a 405/406 reply; it stays
     * null otherwise.
     */
    private String message;

    public InitAppTask(Context context) {
        this.context = context;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        new ContentDbUtils();
        // Starts at 500, so a failure before a server reply is reported as that code.
        int responseCode = 500;

        try {
            // version[0] is sent as the data version and version[2] as the language version; the
            // code treats -1 in version[0] as missing content.
            int[] version = ContentDbUtils.loadVersions(context);
            ProjectStore projectStore = new ProjectStore();
            projectStore.load(context, AppUtils.getProjectId(context));
            int lastBuild = AppUtils.getPrefInt(context, "KEY_LATEST_BUILD");
            int currentBuild = context.getResources().getInteger(R.integer.sourceVersion);
            // Rebuilds the databases when the stored build number differs from the sourceVersion
            // resource (for example stored 41 against 42) or when no data version was found. It
            // then rereads the versions and records the build, so this runs once per upgrade.
            if (lastBuild != currentBuild || version[0] == -1) {
                AppUtils.setupDatabases(context);
                version = ContentDbUtils.loadVersions(context);
                AppUtils.putPrefInt(context, "KEY_LATEST_BUILD", context.getResources().getInteger(R.integer.sourceVersion));
            }
            // Content is still missing after setup, so the task returns 500 without contacting the
            // server.
            if (version[0] == -1) return responseCode;
            JSONObject postObject = new JSONObject();
            AppConfig config = AppConfig.getInstance(context);
            postObject.put("buildId", context.getString(R.string.buildId));
            postObject.put("deviceId", AppUtils.getOrCreateDeviceId(context));
            postObject.put("projectId", config.projectId);
            postObject.put("profileId", config.profileKey);
            postObject.put("dataVersion", version[0]);
            postObject.put("language", projectStore.languageCode);
            postObject.put("languageVersion", version[2]);
            postObject.put("platform", "android");
            postObject.put("buildVersion", context.getResources().getInteger(R.integer.sourceVersion));

            // The profile timestamp is sent only for UUID profile keys, with a fixed fallback when
            // none is stored.
            if (AppUtils.isUuid(config.profileKey)) {
                postObject.put("profileLastUpdated", config.getProfileString("lastUpdated", "2000-01-01 00:00:00"));
            }

            JSONObject result = AppUtils.postJsonObject(postObject, ApiConfig.getUpdateMajorUrl());
            if (result != null) {
                if (result.has("elements")) {
                    int elements = result.getInt("elements");
                    AppUtils.putPrefInt(context, "KEY_PROJECT_ELEMENTS_" + config.projectId, elements);
                }

                // If "response" is absent, getInt throws and the code stays 500 through the catch
                // below.
                responseCode = result.getInt("response");
                if (responseCode == 200) {
                    JSONArray sqlCommands;
                    // The SQL statements from the server are applied before the build type and
                    // profile are handled.
                    sqlCommands = result.getJSONArray("sqlCommands");
                    ContentDbUtils.runJsonStatements(context, sqlCommands);

                    if (result.has("buildType")) {
                        int buildType = result.getInt("buildType");
                        // Server build type 0 is stored as 1, and 1 or 2 are stored as 2; any
                        // other value leaves the preference unchanged.
                        if (buildType == 0) {
                            AppUtils.putPrefInt(context, "KEY_BUILD_TYPE", 1);
                        } else if (buildType == 1 || buildType == 2) {
                            AppUtils.putPrefInt(context, "KEY_BUILD_TYPE", 2);
                        }
                    }

                    if (result.has("profileObject") && !result.isNull("profileObject") && AppUtils.isUuid(config.profileKey)) {
                        // This has its own try, so a malformed profile object cannot skip the
                        // invalidProfile handling or the flag reset below.
                        try {
                            String profileObject = result.getJSONObject("profileObject").toString();
                            if (!TextUtils.isEmpty(profileObject)) {
                                ProfileStore.putCachedProfile(context, config.profileKey, profileObject);
                            }

                        } catch (Exception ignored) {
                        }
                    }

                } else if (responseCode == 418) {
                    message = result.getString("storeLink");

                } else if (responseCode == 405 || responseCode == 406) {
                    message = result.getString("newProjectId");
                }

                // For an invalid profile, the configured project's delegateId is cleared, but only
                // if that project loads.
                if (result.has("invalidProfile")) {
                    new ProjectStore();
                    if (projectStore.load(context, config.projectId)) {
                        projectStore.delegateId = "";
                        projectStore.save(context);
                    }
                }

                AppUtils.putPrefBoolean(context, "KEY_UPDATES_AVAILABLE", false);

            } else {
                // With no reply but existing content (version[0] above 0), 201 is returned instead
                // of 500; a version of 0 keeps 500.
                if (version[0] > 0) responseCode = 201;
            }

        } catch (Exception e) {
            // An exception returns whatever code was already set, so a failure after a 200 reply
            // still reports 200.
            Log.i("EVENTAPP", "initApp: " + e.getMessage());
            StatTracker.resetStats(context);
        }

        return responseCode;
    }

    @Override
    protected void onPostExecute(Integer result) {
        onResult(result, message);
    }

    public abstract void onResult(int result, String message);
}
