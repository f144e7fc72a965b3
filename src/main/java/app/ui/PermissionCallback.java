/*
 * Popup dialog whose result is logged; a false result also resets the owner's session, while true
 * only logs success.
 */
package app.ui;

import android.content.Context;

import app.popup.WebPopupDialog;
import app.util.AppLogger;

class PermissionCallback extends WebPopupDialog {
    final BaseDashboardFragment owner;

    @Override
    protected void onResult(boolean logout) {
        AppLogger.logMessageIfNotEmpty(logout ? "Success!" : "Declined!");
        if (!logout) {
            owner.resetSession();
        }
    }

    PermissionCallback(BaseDashboardFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }
}
