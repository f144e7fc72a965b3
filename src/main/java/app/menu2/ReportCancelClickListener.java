/*
 * Click handler for the report dialog's cancel button; it dismisses the dialog through close().
 */
package app.menu2;

import android.view.View;

class ReportCancelClickListener implements View.OnClickListener {
    final ReportDialog dialog;

    ReportCancelClickListener(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.close();
    }
}
