/*
 * Dialog button handler that leaves a Bugsnag breadcrumb, then asks the system for the camera
 * permission on behalf of the activity.
 */
package app.ui;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class CameraPermissionClickListener implements android.content.DialogInterface.OnClickListener
{
    final BaseActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        com.bugsnag.android.Bugsnag.leaveBreadcrumb("Start scanner " + "'YES' button clicked. ");
        // The grant result comes back to the activity's permission callback under request code 5,
        // not here.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 5);
    }

    CameraPermissionClickListener(BaseActivity activity) {
        this.activity = activity;
    }
}
