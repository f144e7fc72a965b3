/*
 * Drives project loading as a chain of asynchronous steps that report progress, errors and results
 * through an ExportCallback. loadEvent checks the stored build type and project id, then either
 * looks up the project's API address or goes straight to a content update. applyProjectConfig
 * saves a fetched project and hands any language list to the callback instead of updating. Device
 * registration, remote settings, library sync and asset checks each start a helper task that is
 * given this object, and finishSetup refreshes bundles and signals completion.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import au.com.welvavan.stmary.R;

import app.model.Module;
import app.model.ModuleQueries;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectSetup {


    ExportCallback callback;
    Context context;
    //retry count checked by loadEvent
    int retryCount = 0;

    public ProjectSetup(ExportCallback callbacks, Context context) {
        this.callback = callbacks;
        this.context = context;

    }

    final void startAssetSync(ArrayList<Module> assetFiles, HashMap<String, String> md5) {
        final ConfigSyncTask task = new ConfigSyncTask(this, context, assetFiles, md5, md5);
        task.execute();
    }


    final void downloadLibraries(final HashMap<String, String> md5) {

        ArrayList<Module> result = null;
        result = ModuleQueries.loadVisibleChildModules(context, 190, 1, 191);
        // With at least one module, libraries are synced first in mode 4. With none, control goes
        // straight to checkAssets for templates and images.
        if ((result != null) && (result.size() != 0)) {
            final SyncProgressListener progressListener = new SyncProgressListener(this, context, result, md5);
            // mode 4: library download
            final SyncTaskWithParams task = new SyncTaskWithParams(this, context, progressListener, result, 4,
                    progressListener, result, md5
            );
            task.execute(md5);

        } else {
            //Download all icons
            checkAssets(md5);
        }

    }

    final void applyProjectConfig(JSONObject data) throws JSONException {

        // The id is saved under the same preference key that loadEvent reads and
        // clearProjectSettings clears.
        AppUtils.putPrefString(context,"KEY_PROJECT_ID",data.getString("projectId"));
        com.bugsnag.android.Bugsnag.leaveBreadcrumb("Added project id to SharedPref. ");
        AppUtils.setupDatabases(context);

        ProjectStore projectStore = new ProjectStore();
        projectStore.load(context, data.getString("projectId"));
        // These defaults remain only when the JSON lacks appName or appDescription. icon keeps
        // whatever load gave it when absent.
        projectStore.name = context.getString(R.string.untitled_evnt);
        projectStore.shortDescription = "";

        //Save project name and description
        if (data.has("appName")) projectStore.name = data.getString("appName");
        if (data.has("appDescription")) projectStore.shortDescription = data.getString("appDescription");
        if (data.has("icon")) projectStore.icon = data.getString("icon");

        // apiAddress is required: getString throws JSONException when it is missing, before the
        // store is saved.
        projectStore.apiAddress = data.getString("apiAddress");

        projectStore.saveWithLastAccess(context);

        //Pass the list of languages on, if there is one
       if (data.has("languages")) {
            JSONArray languages = data.getJSONArray("languages");

            // A non-empty language list goes to the callback and no update starts here. An empty
            // or missing list starts the content update at once.
            if (languages != null && languages.length() > 0) {
                callback.onItems(languages);
            } else runUpdate();
        } else runUpdate();

    }

    public static void clearProjectSettings(Context context) {

        // The saved API address is cleared before the id is blanked, because the address is looked
        // up by that id.
        ProjectStore.clearApiAddress(context, AppUtils.getPrefString(context,"KEY_PROJECT_ID"));
        // Build type 0 makes loadEvent cancel until a new type is stored.
        AppUtils.putPrefInt(context,"KEY_BUILD_TYPE", 0);
        AppUtils.putPrefString(context,"KEY_PROJECT_ID", "");
        com.bugsnag.android.Bugsnag.leaveBreadcrumb("Added project id, build type to SharedPref. ");

    }


    final void registerDevice(String deviceId, int projectId, String apiAddress) {

        String url = apiAddress + "Device/Register";
        String orientation = "";
        String brand = "";
        String model = "";

        callback.onFilename(context.getString(R.string.contacting_server_msg));

        int appBuild = context.getResources().getInteger(R.integer.sourceVersion);
        int screenWidth = 0;
        int screenHeight = 0;

        // If reading device details fails, the empty strings and zero sizes are kept and
        // registration still goes ahead.
        try {

            brand = Build.MANUFACTURER;
            model = Build.MODEL;
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            // The SDK level is what gets sent as osVersion.
            orientation = String.valueOf(Build.VERSION.SDK_INT);
        } catch (Exception e) {

        }

        JSONObject data = new JSONObject();
        // JSON errors are ignored, and the request is sent with whatever fields were already
        // added.
        try {

            data.put("deviceId", AppUtils.getOrCreateDeviceId(context));
            // The deviceId argument is sent as accessCode, while the device's own id comes from
            // getOrCreateDeviceId.
            data.put("accessCode", deviceId);
            data.put("buildId", context.getResources().getString(R.string.buildId));
            data.put("os", 2);
            data.put("type", AppUtils.getColumnSpan(context));
            data.put("osVersion", orientation);
            data.put("resX", screenWidth);
            data.put("resY", screenHeight);
            data.put("brand", brand);
            data.put("model", model);
            data.put("appBuild", appBuild);


        } catch (JSONException JSONExp) {

        }

        ApiResponseHandler apiResponseHandler = new ApiResponseHandler(this, url);

        apiResponseHandler.execute(data);

    }

    final void fetchRemoteConfig() {
        final SettingsResponseHandler task = new SettingsResponseHandler(this, ApiConfig.assetHashUrl);
        task.execute();
    }

    final void finishSetup() {
        BundleManager.getInstance(context).refreshBundles();
        callback.onComplete();
    }


    private void runUpdate() {
        callback.onFilename(context.getString(R.string.update_content));
        new UpdateErrorHandler(this, context).execute();
        // The reset happens as soon as execute returns, because AsyncTask.execute does not wait
        // for the task to run.
        AppConfig.reset();
    }

    public void checkAssets(HashMap<String, String> md5) {
        callback.onFilename( context.getString(R.string.checking_assets));
       final ProgressDownloadTask progressDownloadTask = new ProgressDownloadTask(this, context);
        // mode 3: templates and images
        SyncTaskWithFallback syncTaskWithFallback =  new SyncTaskWithFallback(this, context, progressDownloadTask, 3, progressDownloadTask);
        syncTaskWithFallback.execute(md5);
    }


    /**
     * Loads and sets the event. Starts downloading the assets if required.
     */
    public void loadEvent() {

        // Stops with a fatal, non-retryable error once retryCount exceeds 5. Otherwise the config
        // cache is reset and loading starts over.
        if (retryCount > 5) {
            callback.onError(context.getString(R.string.error), context.getString(R.string.unable_load_event_err_mag),
                    R.drawable.loader_icon_fatal, false);
            return;

        }

        AppConfig.reset();
        // Build type 1 proceeds at once and type 2 also needs a UUID-shaped project id. Any other
        // type, including the 0 set by clearProjectSettings, cancels.
        switch (AppUtils.getPrefInt(context, "KEY_BUILD_TYPE")) {
            case 1:
                break;
            case 2:

                if (!AppUtils.isUuid(AppUtils.getPrefString(context, "KEY_PROJECT_ID"))) {
                    callback.onCancel();
                    return;
                }
                break;
            default:
                callback.onCancel();
                return;

        }


        ProjectStore _projectStore = new ProjectStore();
        _projectStore.load(context, AppUtils.getPrefString(context, "KEY_PROJECT_ID"));

        // With no stored API address, the address lookup runs with the project id (mode 1). Once
        // an address is stored, loading skips straight to the update.
        if (TextUtils.isEmpty(_projectStore.apiAddress)) {
            checkRegion(AppUtils.getPrefString(context, "KEY_PROJECT_ID"), 1);
        } else runUpdate();
    }

    public void checkRegion(String id, final int projectIdOrAccessCode) {

        callback.onFilename(context.getString(R.string.checking_region_msg) );

        JSONObject data = new JSONObject();

        try {

            // A mode of 1 sends the id as projectId; any other value sends it as accessCode.
            if (projectIdOrAccessCode == 1) data.put("projectId", id);
            else data.put("accessCode", id);
        } catch (JSONException e) {
        }


        ProjectInfoHandler task = new ProjectInfoHandler(this, ApiConfig.getProjectApiAddressLegacyUrl(), id, projectIdOrAccessCode);
        task.execute(data);
    }




}
