/*
 * Turns the JSON answer of a project config request into a call on the owning ProjectSetup. Code
 * 200 hands the whole object to applyProjectConfig, and other codes report an error through the
 * owner's callback. A null result, a missing or non-numeric response field, code 500 or any
 * exception from applyProjectConfig ends in the network error message.
 */
package app.util;

import au.com.welvavan.stmary.R;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class ApiResponseHandler extends JsonObjectTask {

    final ProjectSetup owner;

    ApiResponseHandler(ProjectSetup owner, String url) {
        super(url);
        this.owner = owner;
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
                    owner.applyProjectConfig(result);
                    break;
                case 500:
                    // Thrown only to reach the catch below, which shows the message tagged (500).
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
