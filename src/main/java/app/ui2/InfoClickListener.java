/*
 * Opens a new report dialog on the owning about fragment's activity each time its view is clicked.
 */
package app.ui2;

import android.view.View;

import app.menu2.ReportDialog;

class InfoClickListener implements View.OnClickListener {

    final AboutFragment owner;

    @Override
    public void onClick(View v) {
        ReportDialog dialog = new ReportDialog(owner.getActivity());
        dialog.show();
    }

    InfoClickListener(AboutFragment owner) {
        this.owner = owner;
    }
}
