/*
 * Popup callback that acts only on a positive result. It refreshes the host's menu and then opens
 * the public profile with the activity, message, code and refresh flag captured at construction; a
 * negative result does nothing.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

import app.popup.WebLoginPopup;

class ConfirmedActionCallback extends WebLoginPopup {

    final Activity activity;
    final String message;
    final int code;
    final boolean forceRefresh;
    final BaseActivity host;

    ConfirmedActionCallback(BaseActivity host, Context context, Activity activity, String message, int code, boolean forceRefresh)
    {
        // The popup is built with this context, which may differ from the activity later passed to
        // openPublicProfile.
        super(context);
        this.host = host;
        this.activity = activity;
        this.message = message;
        this.code = code;
        this.forceRefresh = forceRefresh;

    }

    @Override
    protected void onResult(boolean result) {
        if (result)
        {
            this.host.refreshMenu();
            this.host.openPublicProfile(
                    this.activity,
                    this.message,
                    this.code,
                    this.forceRefresh
            );
        }
    }
}
