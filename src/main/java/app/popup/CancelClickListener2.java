package app.popup;

import android.view.View;

/**
 * Cancel button handler of the standard notification layout; it only dismisses the dialog.
 */
class CancelClickListener2 implements View.OnClickListener {
    final NotificationDialog dialog;

    CancelClickListener2(NotificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
