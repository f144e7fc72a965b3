package app.menu;

import android.view.View;

/**
 * Change-event tap restarts through the loader's project selection.
 */
class SettingsChangeListener implements View.OnClickListener {

	final MenuFragment host;

	SettingsChangeListener(MenuFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.getHostActivity().restartToLoader("KEY_SELECT_PROJECT");
	}
}
