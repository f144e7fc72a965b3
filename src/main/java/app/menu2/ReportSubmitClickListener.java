/*
 * Click handler for the report dialog's submit button; it starts submission by calling
 * submitReport on the dialog.
 */
package app.menu2;

import android.view.View;

class ReportSubmitClickListener implements View.OnClickListener {
    final ReportDialog dialog;

    ReportSubmitClickListener(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.submitReport();
    }
}
