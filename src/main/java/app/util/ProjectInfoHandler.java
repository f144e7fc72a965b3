/*
 * Handles the JSON answer of a project lookup; on success it moves ProjectSetup on to device
 * registration with the project name and id given at construction. Code 200 passes the apiAddress
 * from the response and 201 passes a default address; other codes show the server's message field.
 * A null result reports the network error without the (500) tag. Code 500, missing fields and any
 * exception from registerDevice end in the catch and show the tagged message.
 */
package app.util;

import au.com.welvavan.stmary.R;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class ProjectInfoHandler extends JsonObjectTask {

    final ProjectSetup owner;
    final String  projectName;
    final int     projectId;

    ProjectInfoHandler(ProjectSetup owner, String url, String projectName, int projectId) {
        super(url);
        this.owner       = owner;
        this.projectName = projectName;
        this.projectId   = projectId;
    }

    @Override
    public void onResult(JSONObject result) {
        if (result == null) {
            owner.callback.onError("Network Error",
                    "We were unable to reach the server.\n\nPlease check your internet connection and click to try again.",
                    R.drawable.loader_icon_network, false);
            return;
        }

        try {
            int code = result.getInt("response");
            switch (code) {
                case 200:
                    owner.registerDevice(projectName, projectId, result.getString("apiAddress"));
                    break;
                case 201:
                    // 201 falls back to the default API address
                    owner.registerDevice(projectName, projectId, System.getProperty("stmary.eventhub", "https://api.eventhub.example/"));
                    break;
                case 500:
                    // Thrown only to reach the catch below, so code 500 shares the handling of
                    // parse errors.
                    throw new Exception();
                default:
                    owner.callback.onError(owner.context.getString(R.string.error),
                            result.getString("message"),
                            R.drawable.loader_icon_code, false);
                    break;
            }
        } catch (Exception e) {
            owner.callback.onError("Network Error",
                    "We were unable to reach the server.\n\nPlease check your internet connection and click to try again. (500)",
                    R.drawable.blank_thumbnail, false);
        }
    }
}
