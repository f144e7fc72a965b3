package app.menu;

import android.view.View;

/**
 * Cancel tap toggles the host's settings bar, which closes it while it is shown.
 */
class CancelListener implements View.OnClickListener {

	final MenuFragment host;

	CancelListener(MenuFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.toggleSettingsBar();
	}
}
