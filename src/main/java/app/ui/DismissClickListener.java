/*
 * Closes the dialog and reports the stored value to the web fragment's onCallback with the string
 * "false", so the page learns that the user dismissed it.
 */
package app.ui;

import android.view.View;

import app.popup.AppAlertDialog;

class DismissClickListener implements View.OnClickListener
{
    final BaseWebFragment fragment;
    final AppAlertDialog dialog;
    final String value;

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        fragment.onCallback(value, "false");
    }

    DismissClickListener(BaseWebFragment fragment, AppAlertDialog dialog, String value) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.value = value;
    }
}
