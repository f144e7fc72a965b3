package app.menu;

import android.view.View;

/**
 * Language tap: the host restarts through the loader to pick a language.
 */
class HomeActionListener implements View.OnClickListener {

	final PhoneMenuFragment host;
	HomeActionListener(PhoneMenuFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.getHostActivity().restartWithLanguage();
	}

}
