/*
 * A dialog that collects a free-text note and submits a technical report built from app
 * configuration and device details. The constructor lays out the form, fills its texts from
 * numbered menu strings and wires the submit and cancel buttons. submitReport hides the form,
 * assembles the JSON and hands it to ReportSubmitTask. The task calls back showSuccess or
 * showError, and both stop the loading bar and show only the header with the outcome text. The
 * input and buttons stay hidden after either result.
 */
package app.menu2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ContentDbUtils;
import app.util.PushManager;

public class ReportDialog extends Dialog {

    Context context;


    private TextView headerText, submitButton, cancelButton, overviewText;
    private EditText inputField;
    private ProgressBar loadingBar;

    /**
     * Every control except the loading bar is hidden first; since invisible views receive no
     * clicks, submit cannot be pressed again while the request runs.
     */
    final void submitReport() {
        // Hides the buttons and input during processing,
        // the header text is updated with the result
        loadingBar.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.INVISIBLE);
        headerText.setVisibility(View.INVISIBLE);
        overviewText.setVisibility(View.INVISIBLE);
        inputField.setVisibility(View.INVISIBLE);

        // Submit the report
        AppConfig config = AppConfig.getInstance(getContext());

        JSONObject submitObject = new JSONObject();

        try {
            submitObject.put("projectId", config.projectId);
            submitObject.put("buildId", config.buildId);
            submitObject.put("deviceId", AppUtils.getOrCreateDeviceId(getContext()));

            // Broadcast an empty profile id if not available
            String profileId = config.profileKey;

            // A null profile key is replaced by a fixed placeholder id, so profileId is always
            // present in the payload.
            if (profileId == null) {
                submitObject.put("profileId", "00000000-0000-0000-0000-000000000000");
            } else {
                submitObject.put("profileId", profileId);
            }

            // This expects getProfileJsonOrDefault to give a non-null value for a missing key; it calls
            // length() on the result directly.
            if (config.getProfileJsonOrDefault("publicId").length() == 0) {
                // An empty publicId falls back to the same placeholder used for a missing profile
                // key.
                submitObject.put("publicProfileId", "00000000-0000-0000-0000-000000000000");
            }
            else{
                submitObject.put("publicProfileId", config.getProfileJsonOrDefault("publicId"));
            }
            submitObject.put("pushId", PushManager.getPushToken());
            submitObject.put("apiAddress", ApiConfig.getBaseUrl());

            // Only the first element of the loaded versions array is sent as dataVersion.
            int[] dataVersions = ContentDbUtils.loadVersions(getContext());
            submitObject.put("dataVersion", dataVersions[0]);

            // Produces a label such as "Build v12" from the sourceVersion integer resource;
            // Locale.ENGLISH keeps the digits locale-independent.
            String formatted = String.format(Locale.ENGLISH, "Build v%d", getContext().getResources().getInteger(R.integer.sourceVersion));

            submitObject.put("buildVersion", formatted);

            submitObject.put("platform", "android");
            // The note is read when submit is pressed, and an empty note is sent as an empty
            // string.
            submitObject.put("notes", inputField.getText().toString());

        } catch (JSONException e) {
            // Show an error message
            showError();
            // A JSON error stops before any request is made; the error text is shown, but the form
            // controls stay hidden.
            return;
        }

        // The task holds this dialog and, once its result arrives, calls showSuccess or showError
        // on it.
        ReportSubmitTask task = new ReportSubmitTask(this, ApiConfig.getDeviceTechnicalReportUrl());
        task.execute(submitObject);
    }

    public ReportDialog(Context context) {
        super(context);
        this.context = context;

        // The no-title feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.technical_report_popup);

        submitButton = (TextView) findViewById(R.id.technical_report_submit);
        // All visible texts come from AppConfig menu strings looked up by numeric code rather than
        // from layout resources.
        submitButton.setText(AppConfig.getInstance(getContext()).getMenuString(9));

        cancelButton = (TextView) findViewById(R.id.technical_report_cancel);
        headerText = (TextView) findViewById(R.id.technical_report_header);
        headerText.setText(AppConfig.getInstance(this.context).getMenuString(AppLogger.CODE_650));

        overviewText = (TextView) findViewById(R.id.technical_report_overview);
        overviewText.setText(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_742));

        inputField = (EditText) findViewById(R.id.technical_report_input);
        inputField.setHint(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_743));

        loadingBar = (ProgressBar) findViewById(R.id.technical_report_loading);

        submitButton.setOnClickListener(new ReportSubmitClickListener(this));
        cancelButton.setText(AppConfig.getInstance(getContext()).getMenuString(40));
        cancelButton.setOnClickListener(new ReportCancelClickListener(this));
    }

    /**
     * Reveals the header with the failure text; the controls hidden by submitReport are not
     * restored.
     */
    final void showError() {
        loadingBar.setVisibility(View.INVISIBLE);
        headerText.setVisibility(View.VISIBLE);
        headerText.setText(AppConfig.getInstance(context).getMenuString(301));
    }

    /**
     * Reveals the header with the success text, again leaving the input and buttons hidden.
     */
    final void showSuccess() {
        loadingBar.setVisibility(View.INVISIBLE);
        headerText.setVisibility(View.VISIBLE);
        headerText.setText(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_547));
    }

    /**
     * Package-level wrapper so the cancel listener can dismiss the dialog.
     */
    final void close(){
        dismiss();
    }
}
