/*
 * Answers the positive button of the camera rationale dialog by asking the system for camera
 * permission.
 */
package imagepicker;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

/**
 * Listener used when camera permission is requested
 */
class PermissionRequestListener implements DialogInterface.OnClickListener{
    final ImagePicker picker;

    PermissionRequestListener(ImagePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Code 23 must match the one handlePermissionResult checks, or a grant never launches the
        // camera.
        ActivityCompat.requestPermissions(
                this.picker.activity,
                new String[]{ android.Manifest.permission.CAMERA },
                23);
    }
}
