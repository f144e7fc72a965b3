/*
 * Closes a generic popup on click, after leaving a Bugsnag breadcrumb that records the cancel.
 */
package app.popup;

import android.view.View;

class PopupCancelClickListener implements View.OnClickListener {
    final GenericPopupDialog dialog;

    @Override
    public void onClick(View v) {
        com.bugsnag.android.Bugsnag.leaveBreadcrumb("Popup cancel button clicked. ");
        dialog.dismiss();
    }

    PopupCancelClickListener(GenericPopupDialog dialog) {
        this.dialog = dialog;
    }
}
