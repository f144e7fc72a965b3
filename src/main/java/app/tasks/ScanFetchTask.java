/*
 * Fetches the profile's scans for one template in the background, marks matching modules in the
 * caller's map as visited, and saves the changed statuses. onSuccess runs on the UI thread only
 * when something changed and the save succeeded. Unlike ScanChecker, this task requires a 200
 * response and keys modules by module id alone within the given template.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.BoothRepository;
import app.model.ModuleStatus;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppUtils;

public abstract class ScanFetchTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    /**
     * The caller owns this map and it is changed here: visited flags are set on its entries from
     * the background thread. New statuses for unknown modules are saved but not added to it.
     */
    private HashMap<Integer, ModuleStatus> moduleMap;
    private int templateId;

    public ScanFetchTask(Context context, HashMap<Integer, ModuleStatus> moduleMap, int templateId) {
        this.context = context;
        this.moduleMap = moduleMap;
        this.templateId = templateId;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        try {
            JSONObject postObject = AppConfig.buildDefaultJson(context);
            postObject.put("templateId", templateId);
            JSONObject scanResult = AppUtils.postJsonObject(postObject, ApiConfig.getProfileScansForTemplateUrl());
            // A null reply or any response other than 200 means no update.
            if (scanResult == null || scanResult.getInt("response") != 200) return false;
            JSONArray scans = scanResult.getJSONArray("scans");
            ArrayList<ModuleStatus> moduleUpdates = new ArrayList<>();

            for (int i = 0, len = scans.length(); i < len; ++i) {
                JSONObject scan = scans.getJSONObject(i);
                int moduleId = scan.getInt("moduleId");

                // A known module is added at most once, because its visited flag is set first. An
                // unknown module is added once per scan, since nothing records it between
                // iterations.
                if (moduleMap.containsKey(moduleId)) {
                    ModuleStatus moduleStatus = moduleMap.get(moduleId);
                    if (!moduleStatus.visited) {
                        moduleStatus.visited = true;
                        moduleUpdates.add(moduleStatus);
                    }

                } else {
                    ModuleStatus moduleStatus = new ModuleStatus();
                    moduleStatus.templateId = templateId;
                    moduleStatus.moduleId = moduleId;
                    moduleStatus.visited = true;
                    moduleUpdates.add(moduleStatus);
                }
            }

            // With no changes the repository is never touched and the result is false.
            return moduleUpdates.size() > 0 &&
                    BoothRepository.saveModuleStatuses(context, moduleUpdates);

        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A false result, including one caused by any exception, produces no callback.
        if (result) {
            onSuccess();
        }
    }

    public abstract void onSuccess();
}
