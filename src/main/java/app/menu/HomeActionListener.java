package app.menu;

import android.view.View;

import app.ui.BaseDashboardFragment;

/**
 * Language tap: the host restarts through the loader to pick a language.
 */
class HomeActionListener implements View.OnClickListener {

	final BaseDashboardFragment host;
	HomeActionListener(BaseDashboardFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.getHostActivity().restartWithLanguage();
	}

}
