/*
 * On tap, restarts the host activity through restartToLoader, passing the KEY_SELECT_PROJECT key.
 */
package app.menu;

import android.view.View;

import app.ui.BaseDashboardFragment;

class SelectProjectListener implements View.OnClickListener {

	final BaseDashboardFragment host;

	SelectProjectListener(BaseDashboardFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.getHostActivity().restartToLoader("KEY_SELECT_PROJECT");
	}

}
