/*
 * A camera dialog whose result closes the dialog and hands the scanned value to the Loader's
 * handleScannedCode. allowNumeric is passed unchanged to CameraDialog.
 */
package au.com.welvavan.evie;

import android.content.Context;

import app.popup.CameraDialog;

class SelectionDialog extends CameraDialog {

    final Loader loader;

    SelectionDialog(final Loader loader, final Context context, final boolean allowNumeric) {
        super(context, allowNumeric);
        this.loader = loader;

    }

    @Override
    public void onResult(final CameraDialog dialog, final String value) {
        dialog.dismiss();
        loader.handleScannedCode(value);
    }
}
