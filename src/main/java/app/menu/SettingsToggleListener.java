/*
 * Click listener that shows or hides the host's settings bar on each tap.
 */
package app.menu;

import android.view.View;

class SettingsToggleListener implements View.OnClickListener {

	final PhoneMenuFragment host;
	SettingsToggleListener(PhoneMenuFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.toggleSettingsBar();
	}
}
