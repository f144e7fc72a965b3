/*
 * Confirm action for removing an image log entry. It closes the dialog, then rebuilds the owner's
 * logs array without the entries whose "address" equals the item's path. The result is saved to
 * preferences under the owner's storage key and the list is reloaded. The owner is reached through
 * the ConfirmDialogClickListener and its ItemLongClickListener.
 */
package app.ui3;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.popup.AppAlertDialog;
import app.util.AppUtils;

class RemoveAddressClickListener implements View.OnClickListener {
            final ConfirmDialogClickListener listener;
            final AppAlertDialog dialog;

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ArrayList<JSONObject> newLogs = new ArrayList<>();

                for (int i = 0; i < listener.fragment.owner.logs.length(); i++) {
                    try {
                        // An entry that is not a JSONObject, or has no "address", throws here or
                        // on the next line and is skipped, so it is also left out of the saved
                        // array.
                        JSONObject addressEntry = (JSONObject) listener.fragment.owner.logs.get(i);
                        // Every matching entry is dropped, not just the first: with three entries
                        // of which two share the item's path, one remains.
                        if (!addressEntry.getString("address").equals(listener.item.getPath())) {
                            newLogs.add(addressEntry);
                        }
                    } catch (Exception ignored) {

                    }
                }

                // The owner's array is replaced before saving, so the stored copy and loadLogs
                // both see the filtered list.
                listener.fragment.owner.logs = new JSONArray(newLogs);

                AppUtils.putPrefJsonArray(listener.fragment.owner.getActivity(), listener.fragment.owner.storageKey, listener.fragment.owner.logs);
                // Only leaves a crash-reporting breadcrumb; it does not affect the data.
                com.bugsnag.android.Bugsnag.leaveBreadcrumb("Added json array while item long click to SharedPref. ");
                try {
                    listener.fragment.owner.loadLogs();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            RemoveAddressClickListener(ConfirmDialogClickListener listener, AppAlertDialog dialog) {
                this.listener = listener;
                this.dialog = dialog;
            }
        }
