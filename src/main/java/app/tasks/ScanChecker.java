/*
 * Synchronously asks the server for the profile's scans and marks each scanned module as visited
 * in the booth repository. Scans are matched against the stored statuses by a key built from
 * template id, "M" and module id. A known unvisited module is flipped to visited, and an unknown
 * module gets a new visited status. Returns true only when at least one status changed and the
 * save reports success.
 */
package app.tasks;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.BoothRepository;
import app.model.ModuleStatus;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppUtils;

public class ScanChecker {

    public static boolean hasNewScans(Context context) {
        try {
            JSONObject postObject = AppConfig.buildDefaultJson(context);
            JSONObject scanResult = AppUtils.postJsonObject(postObject, ApiConfig.getProfileScansUrl());
            if (scanResult == null) return false;

            HashMap<String, ModuleStatus> moduleList = BoothRepository.loadModuleStatusMap(context);
            JSONArray scans = scanResult.getJSONArray("scans");
            ArrayList<ModuleStatus> moduleUpdates = new ArrayList<>();

            for (int i = 0, len = scans.length(); i < len; ++i) {
                JSONObject scan = scans.getJSONObject(i);
                int moduleId = scan.getInt("moduleId");
                int templateId = scan.getInt("templateId");
                // Example: templateId 3 and moduleId 17 give the key "3M17". Lookups only hit when
                // loadModuleStatusMap uses the same key format.
                String key = String.format(Locale.ENGLISH, "%dM%d", templateId, moduleId);

                ModuleStatus moduleStatus = moduleList.get(key);
                if (moduleStatus != null) {
                    // Already-visited modules are skipped, so repeated scans of them do not
                    // trigger a save.
                    if (!moduleStatus.visited) {
                        moduleStatus.visited = true;
                        moduleUpdates.add(moduleStatus);
                    }

                } else {
                    ModuleStatus newStatus = new ModuleStatus();
                    newStatus.templateId = templateId;
                    newStatus.moduleId = moduleId;
                    newStatus.visited = true;
                    moduleUpdates.add(newStatus);
                }
            }

            return moduleUpdates.size() > 0 &&
                    BoothRepository.saveModuleStatuses(context, moduleUpdates);

        } catch (Exception e) {
            // A missing field, a missing scans array or any other error counts as no new scans.
            return false;
        }
    }
}
