/*
 * Handles the "yes" button of the camera prompt by asking Android for the CAMERA permission on
 * behalf of the Loader activity.
 */
package au.com.welvavan.evie;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.bugsnag.android.Bugsnag;

class CameraPermissionGrantedListener implements DialogInterface.OnClickListener {

    final Loader loader;

    CameraPermissionGrantedListener(final Loader loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(final DialogInterface di, final int i) {
        Bugsnag.leaveBreadcrumb("Start scanner 'YES' button clicked. ");
        // The outcome comes back to the Loader activity's permission-result callback tagged with
        // request code 4.
        ActivityCompat.requestPermissions(loader, new String[]{Manifest.permission.CAMERA}, 4);
    }
}
