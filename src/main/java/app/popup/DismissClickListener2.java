package app.popup;

import android.view.View;

/**
 * Closes the given alert dialog on any click.
 */
class DismissClickListener2 implements View.OnClickListener {
	
	final AppAlertDialog dialog;
	
	DismissClickListener2(AppAlertDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
