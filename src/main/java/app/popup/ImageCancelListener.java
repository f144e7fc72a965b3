/*
 * Dismisses the notification dialog from the image layout's cancel button.
 */
package app.popup;

import android.view.View;

class ImageCancelListener implements View.OnClickListener {
    final NotificationDialog dialog;

    ImageCancelListener(NotificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
