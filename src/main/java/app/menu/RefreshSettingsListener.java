package app.menu;

import android.view.View;

/**
 * Closes the settings bar, then exits to the loader, which loads the content again.
 */
class RefreshSettingsListener implements View.OnClickListener {

	final MenuFragment host;

	RefreshSettingsListener(MenuFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.toggleSettingsBar();
		host.exitToLoader();
	}
}
