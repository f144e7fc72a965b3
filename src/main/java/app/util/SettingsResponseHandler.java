/*
 * Turns the settings JSON response into a key-to-string map. An empty map cancels setup; otherwise
 * the map is passed on to the library downloads.
 */
package app.util;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class SettingsResponseHandler extends JsonObjectTask {
    final ProjectSetup manager;

    SettingsResponseHandler(ProjectSetup manager, String url) {
        super(url);
        this.manager = manager;
    }

    @Override
    public void onResult(JSONObject obj) {
        HashMap parsedParams = new HashMap<String, String>();
        if (obj != null) {
            try {
                // Each value is read with getString, so numbers and booleans become their text
                // form. A JSONException stops parsing but keeps the keys already read.
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    parsedParams.put(key, obj.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A null response, an empty object, or a failure on the first key each give an empty map,
        // which cancels setup.
        if (parsedParams.size() == 0)
            this.manager.callback.onCancel();
        else
            this.manager.downloadLibraries(parsedParams);
    }
}
