package app.popup;

import android.view.View;

class CancelClickListener3 implements View.OnClickListener {
    final GenericPopupDialog dialog;

    /**
     * Logs a breadcrumb before closing, so the click shows in crash reports.
     */
    @Override
    public void onClick(View v) {
        com.bugsnag.android.Bugsnag.leaveBreadcrumb("Popup cancel button clicked. ");
        dialog.dismiss();
    }

    CancelClickListener3(GenericPopupDialog dialog) {
        this.dialog = dialog;
    }
}
