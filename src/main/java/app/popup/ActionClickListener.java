/*
 * Routes a click on the standard notification layout's OK button to sendAction, which opens the
 * target and closes the dialog.
 */
package app.popup;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final NotificationDialog dialog;

    ActionClickListener(NotificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.sendAction();
    }
}
