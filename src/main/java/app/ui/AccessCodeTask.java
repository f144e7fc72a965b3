package app.ui;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.JsonObjectTask;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.ProjectStore;

/**
 * Profile/Login with the code the page sent. A request that gets no reply is sent again
 * (submitAccessCode gives up after three tries); a 200 reply stores the login, refreshes the menu
 * and reloads the page.
 */
class AccessCodeTask extends JsonObjectTask {
    final BaseWebFragment fragment;
    final String accessCode;

    AccessCodeTask(BaseWebFragment fragment, String url, String accessCode) {
        super(url);
        this.fragment = fragment;
        this.accessCode = accessCode;
    }

    @Override
    public void onResult(JSONObject result) {
        if (result == null) {
            fragment.submitAccessCode(accessCode);
            return;
        }

        fragment.dismissProgressDialog();

        try {
            if (result.getInt("response") != 200) {
                Toast.makeText(fragment.getActivity(), result.optString("message"), Toast.LENGTH_LONG).show();
                return;
            }

            AppConfig config = AppConfig.getInstance(fragment.getActivity());
            ProjectStore project = new ProjectStore();
            project.load(fragment.getActivity(), config.projectId);
            project.delegateId = result.getString("profileId");
            project.firstName = result.optString("firstName");
            project.lastName = result.optString("lastName");
            project.email = result.optString("email");
            project.save(fragment.getActivity());

            config.profileKey = project.delegateId;
            config.loaded = true;

            fragment.getHostActivity().refreshMenu();
            fragment.refresh();
        } catch (JSONException e) {
            AppLogger.logMessage(e.getMessage());
        }
    }
}
