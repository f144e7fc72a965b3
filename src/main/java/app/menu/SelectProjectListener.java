package app.menu;

import android.view.View;

/**
 * Opens the project selection screen through the host activity.
 */
class SelectProjectListener implements View.OnClickListener {

	final PhoneMenuFragment host;

	SelectProjectListener(PhoneMenuFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.getHostActivity().restartToLoader("KEY_SELECT_PROJECT");
	}

}
