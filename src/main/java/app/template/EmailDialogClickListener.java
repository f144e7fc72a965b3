/*
 * Sends a document by email when the dialog's button is pressed. It adds the typed address and the
 * document module id to the app's default request JSON, starts an EmailSubmitCallback to post it,
 * and closes the dialog.
 */
package app.template;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ApiConfig;
import app.util.AppConfig;

class EmailDialogClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final EditText emailField;
    final int documentModuleId;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JSONObject request = AppConfig.buildDefaultJson(context);
        try {
            // Trimmed so stray spaces around the typed address are not sent.
            request.put("email", this.emailField.getText().toString().trim());
            request.put("documentModuleId", this.documentModuleId);
            request.put("accessToken", "ACCESS_TOKEN_PLACEHOLDER");
            // The listener passes itself so the callback can reach its context for the result
            // toast.
            new EmailSubmitCallback(this, ApiConfig.getEmailDocumentUrl()).execute(new JSONObject[]{request});
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try, so the dialog closes whether or not the request was built.
        dialog.dismiss();
    }

    EmailDialogClickListener(Context context, EditText emailField, int documentModuleId) {
        this.context = context;
        this.emailField = emailField;
        this.documentModuleId = documentModuleId;
    }
}
