/*
 * Click listener that dismisses the AppAlertDialog it was built with. The stored
 * FentelinSelectorFragment is not read by the click.
 */
package app.ui3;

import android.view.View;

import app.popup.AppAlertDialog;

class ErrorDismissClickListener implements View.OnClickListener {
    final FentelinSelectorFragment parent;
    final AppAlertDialog dialog;

    ErrorDismissClickListener(FentelinSelectorFragment fentelinSelectorFragment, AppAlertDialog alertDialog) {
        this.parent = fentelinSelectorFragment;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
