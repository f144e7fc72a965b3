/*
 * Clears the owner's alertDialog reference when a dialog closes, so the button listeners' null
 * checks find no open dialog.
 */
package app.ui;

import android.content.DialogInterface;

class AlertDismissListener implements DialogInterface.OnDismissListener {
    final BaseActivity owner;

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.alertDialog = null;
    }

    AlertDismissListener(BaseActivity owner) {
        this.owner = owner;
    }
}
