package app.ui2;

import android.view.View;

import app.popup.AppAlertDialog;

/**
 * dismiss & logout
 */
class DismissClickListener2 implements View.OnClickListener {
    final MenuFragment parent;
    final AppAlertDialog alertDialog;

    /**
     * constructor
     *
     * @param menuFragment parent
     * @param alertDialog  parent alert dialog
     */
    DismissClickListener2(MenuFragment menuFragment, AppAlertDialog alertDialog) {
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
