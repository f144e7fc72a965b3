/*
 * Request callback for the profile screen. When the JSON arrives it removes the progress bar,
 * stores the result as profileData and sets up the meeting button.
 */
package app.ui2;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class DetailsResponseHandler extends JsonObjectTask {
    final ProfileFragment fragment;

    @Override
    public void onResult(JSONObject result) {
        // A null activity means the fragment is detached, so no UI is touched.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.removeProgressBar();
        // The progress bar is already gone here, so a failed request still stops the spinner but
        // keeps the old profileData.
        if (result == null) {
            return;
        }

        fragment.profileData = result;
        fragment.setupMeetingButton();
    }

    DetailsResponseHandler(ProfileFragment fragment, String url) {
        super(url);
        this.fragment = fragment;
    }
}
