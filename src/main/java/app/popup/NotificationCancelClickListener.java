/*
 * Dismisses the notification dialog from the standard layout's cancel button, without opening its
 * target.
 */
package app.popup;

import android.view.View;

class NotificationCancelClickListener implements View.OnClickListener {
    final NotificationDialog dialog;

    NotificationCancelClickListener(NotificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
