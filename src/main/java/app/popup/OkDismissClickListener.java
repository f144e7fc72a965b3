/*
 * Click handler that dismisses the alert dialog it was built with, whichever view is tapped.
 */
package app.popup;

import android.view.View;

class OkDismissClickListener implements View.OnClickListener {
	
	final AppAlertDialog dialog;
	
	OkDismissClickListener(AppAlertDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
