/*
 * Reports the outcome of the document email request with a short toast. It uses the success menu
 * string on a 200 response and the failure string otherwise.
 */
package app.template;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.JsonObjectTask;
import app.util.AppConfig;
import app.util.AppLogger;

class EmailSubmitCallback extends JsonObjectTask {
    final EmailDialogClickListener listener;

    @Override
    public void onResult(JSONObject result) {
        try {
            // Only a non-null reply whose response is 200 counts as sent; returning here skips the
            // failure toast.
            if (result != null && result.getInt("response") == 200) {
                Context context = listener.context;
                Toast.makeText(context,
                        AppConfig.getInstance(context).getMenuString(AppLogger.DOCUMENT_EMAIL_SENT), Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for a null reply, any other code, or a reply without a response field.
        Context context = listener.context;
        Toast.makeText(context,
                AppConfig.getInstance(context).getMenuString(AppLogger.DOCUMENT_EMAIL_FAILED), Toast.LENGTH_SHORT).show();
    }

    EmailSubmitCallback(EmailDialogClickListener listener, String url) {
        super(url);
        this.listener = listener;
    }
}
