package app.ui2;

import android.view.View;

/**
 * Runs the owner's openReport on click.
 */
class ReportClickListener implements View.OnClickListener {

	final ProfileFragment owner;

	@Override
	public void onClick(View v) {
		owner.openReport();
	}

	ReportClickListener(ProfileFragment owner) {
		this.owner = owner;
	}

}
