/*
 * Dialog that writes an edited description into the log entry picked by its
 * ShowInputDialogListener. It then saves the whole log array to preferences under the fragment's
 * storageKey and reloads the list. The fragment is reached through outer.outer.owner.
 */
package app.ui3;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;
import app.util.InputDialogBuilder;

class DescriptionInputDialog extends InputDialogBuilder {
    final ShowInputDialogListener outer;

    @Override
    public boolean onInputConfirmed(String input) {
        // Rewrites the entry at index with the new description and its address kept, then saves
        // the whole array under storageKey.
        try {
            // This throws JSONException if index holds no JSONObject or the entry lacks an address
            // string.
            JSONObject jsonObject2 = (JSONObject) this.outer.outer.owner.logs.get(this.outer.index);
            jsonObject2.put("address", jsonObject2.getString("address"));
            jsonObject2.put("description", input);
            this.outer.outer.owner.logs.put(this.outer.index, jsonObject2);
            AppUtils.putPrefJsonArray(this.outer.outer.owner.getContext(), this.outer.outer.owner.storageKey, this.outer.outer.owner.logs);
            com.bugsnag.android.Bugsnag.leaveBreadcrumb("Added json array to SharedPref. ");
            this.outer.outer.owner.loadLogs();
            return true;
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        // On a JSON error the stack trace is only printed and preferences are not written, but
        // true is still returned.
        return true;
    }

    DescriptionInputDialog(ShowInputDialogListener showInputDialogListener, Context context, int messageResource, int hintResource, String text) {
        super(context, messageResource, hintResource, text);
        this.outer = showInputDialogListener;
    }
}
