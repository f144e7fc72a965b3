/*
 * Positive-button listener for the location rationale dialog. It asks the system for fine location
 * permission with request code 7, the same code LocationUtils uses for its direct request.
 */
package app.util;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class PermissionRequestListener implements DialogInterface.OnClickListener {
    final Activity activity;

    PermissionRequestListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 7);
    }
}
