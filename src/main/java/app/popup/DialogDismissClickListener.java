/*
 * Dismisses the AppAlertDialog it was built with. AppAlertDialog installs it on the cancel button
 * when no listener is given.
 */
package app.popup;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    final AppAlertDialog dialog;

    DialogDismissClickListener(AppAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
