/*
 * Clears the host's stored alert dialog reference on dismissal so that the reference does not
 * outlive the dialog.
 */
package app.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final BaseActivity host;

    DialogDismissListener(BaseActivity host)
    {
        this.host = host;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.host.alertDialog = null;
    }
}
