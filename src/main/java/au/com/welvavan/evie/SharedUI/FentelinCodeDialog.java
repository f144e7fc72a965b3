/*
 * Camera scan dialog for FentelinActivity: when a code is read, it closes itself and hands the raw
 * text to the activity's handleScanResult for checking.
 */
package au.com.welvavan.evie.SharedUI;

import android.content.Context;

import app.popup.CameraDialog;

class FentelinCodeDialog extends CameraDialog {
	final FentelinActivity activity;

	FentelinCodeDialog(FentelinActivity fentelinActivity, Context context,
			boolean usingLandscapeLayout) {
		super(context, usingLandscapeLayout);
		activity = fentelinActivity;
	}

	@Override
	public void onResult(CameraDialog dialog, String result) {
        dialog.dismiss();
        activity.handleScanResult(result);
	}
}
