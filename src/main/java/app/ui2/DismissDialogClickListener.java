/*
 * Closes the error dialog and then calls restartToLoader(null) on the host activity, which must be
 * a BaseActivity for the cast to succeed.
 */
package app.ui2;

import android.view.View;
import android.view.View.OnClickListener;

import app.popup.AppAlertDialog;
import app.ui.BaseActivity;

class DismissDialogClickListener implements OnClickListener {
	final ScheduleFragment2 owner;
	final AppAlertDialog errorDialog;
	
	DismissDialogClickListener(ScheduleFragment2 owner, AppAlertDialog errorDialog) {
		this.owner = owner;
		this.errorDialog = errorDialog;
	}
	
	@Override
	public void onClick(View v) {
		errorDialog.dismiss();
		((BaseActivity)owner.getActivity()).restartToLoader(null);
	}
}
