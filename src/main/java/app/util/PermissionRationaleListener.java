/*
 * Positive-button listener for the storage rationale dialog. It requests WRITE_EXTERNAL_STORAGE
 * for the stored activity with request code 17, the same code checkStoragePermission uses for its
 * direct request.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class PermissionRationaleListener implements DialogInterface.OnClickListener {

    final Activity activity;

    PermissionRationaleListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                17);
    }
}
