/*
 * Request task for the given URL, started with the report JSON. It passes the outcome back to the
 * dialog it holds. onResult shows success only when the result has an integer response field equal
 * to 200. A null result, a missing or non-integer field, or any other code shows the error text.
 */
package app.menu2;

import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class ReportSubmitTask extends JsonObjectTask {
    final ReportDialog dialog;
    @Override
    public void onResult(JSONObject result) {
        // Check for the expected server response code for success (200)
        if (result != null) {
            try {
                int responseCode = result.getInt("response");

                if (responseCode == 200) {
                    dialog.showSuccess();
                } else {
                    dialog.showError();
                }
            } catch (JSONException e) {
                dialog.showError();
            }

        } else {
            dialog.showError();
        }

    }

    ReportSubmitTask(ReportDialog dialog, String url) {
        super(url);
        this.dialog = dialog;
    }
}
