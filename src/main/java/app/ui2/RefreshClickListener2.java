package app.ui2;

import android.view.View;

/**
 * Runs the owner's openReport on click.
 */
class RefreshClickListener2 implements View.OnClickListener {

	final ProfileFragment owner;

	@Override
	public void onClick(View v) {
		owner.openReport();
	}

	RefreshClickListener2(ProfileFragment owner) {
		this.owner = owner;
	}

}
