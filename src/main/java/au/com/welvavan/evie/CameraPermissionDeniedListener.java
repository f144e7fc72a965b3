/*
 * Handles the "no" button of the camera prompt. It records a breadcrumb, shows a short toast
 * saying the camera can't start, and returns the Loader to the portal for its current type.
 */
package au.com.welvavan.evie;

import android.content.DialogInterface;
import android.widget.Toast;

import au.com.welvavan.stmary.R;

import com.bugsnag.android.Bugsnag;

class CameraPermissionDeniedListener implements DialogInterface.OnClickListener {

    final Loader loader;

    CameraPermissionDeniedListener(final Loader loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(final DialogInterface di, final int i) {
        Bugsnag.leaveBreadcrumb("Start scanner 'NO' button clicked. ");
        Toast.makeText(loader, R.string.unable_strat_camera, Toast.LENGTH_SHORT).show();
        loader.showPortalByType();
    }
}
