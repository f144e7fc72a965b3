/*
 * On tap, toggles the host's settings bar first and then calls its exitToLoader.
 */
package app.menu;

import android.view.View;

class RefreshActionListener implements View.OnClickListener {

	final PhoneMenuFragment host;
	 
	@Override
	public void onClick(View view) {
		host.toggleSettingsBar();
		host.exitToLoader();
	}

	RefreshActionListener(PhoneMenuFragment host) {
		this.host = host;
	}
}
