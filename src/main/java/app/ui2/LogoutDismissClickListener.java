package app.ui2;

import android.view.View;

import app.popup.AppAlertDialog;

/**
 * dismiss & logout
 */
class LogoutDismissClickListener implements View.OnClickListener {
    final MenuFragment parent;
    final AppAlertDialog alertDialog;

    /**
     * constructor
     *
     * @param menuFragment parent
     * @param alertDialog  parent alert dialog
     */
    LogoutDismissClickListener(MenuFragment menuFragment, AppAlertDialog alertDialog) {
        this.parent = menuFragment;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // dismiss alert
        alertDialog.dismiss();
        // call parent logout action
        parent.logout();
    }
}
