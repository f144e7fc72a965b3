/*
 * Positive-button handler for the camera rationale dialog in FentelinActivity: tapping it asks the
 * system for camera permission again.
 */
package au.com.welvavan.evie.SharedUI;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class CameraPermissionDialogListener implements DialogInterface.OnClickListener {
	final FentelinActivity activity;

	CameraPermissionDialogListener(FentelinActivity fentelinActivity) {
		activity = fentelinActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Request code 4 is the one FentelinActivity.onRequestPermissionsResult checks before
		// reopening the scanner.
		ActivityCompat.requestPermissions(activity, new String[]{ android.Manifest.permission.CAMERA }, 4);
	}
}
