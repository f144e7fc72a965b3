package app.menu;

import android.view.View;

/**
 * Settings icon tap opens or closes the host's settings bar.
 */
class SettingsButtonListener implements View.OnClickListener {

	final MenuFragment host;

	SettingsButtonListener(MenuFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.toggleSettingsBar();
	}
}
