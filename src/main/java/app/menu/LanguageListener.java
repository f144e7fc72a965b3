package app.menu;

import android.view.View;

/**
 * Language tap: the host restarts through the loader to pick a language.
 */
class LanguageListener implements View.OnClickListener {

	final MenuFragment host;

	LanguageListener(MenuFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.getHostActivity().restartWithLanguage();
	}
}
