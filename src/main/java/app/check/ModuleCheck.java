package app.check;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.Module;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppUtils;

/**
 * Asks the server, off the main thread, whether the profile has scanned the module a gate module
 * names (its setting 133 is the template id, 134 the module id), then reports the answer through
 * onResult, or onError when the request or its reply fails.
 */
public abstract class ModuleCheck extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private Module module;

    public ModuleCheck(Context context, Module module) {
        this.context = context;
        this.module = module;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            AppConfig config = AppConfig.getInstance(context);
            int templateId = config.getIntForModule(module, 133);
            int moduleId = config.getIntForModule(module, 134);
            JSONObject request = AppConfig.buildDefaultJson(context);
            request.put("templateId", templateId);
            JSONObject result = AppUtils.postJsonObject(request, ApiConfig.getProfileScansForTemplateUrl());
            if (result == null || result.getInt("response") != 200) {
                return null;
            }
            JSONArray scans = result.getJSONArray("scans");
            for (int i = 0; i < scans.length(); i++) {
                if (scans.getJSONObject(i).getInt("moduleId") == moduleId) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result == null) {
            onError();
        } else {
            onResult(result);
        }
    }

    public abstract void onResult(boolean state);

    public abstract void onError();
}
