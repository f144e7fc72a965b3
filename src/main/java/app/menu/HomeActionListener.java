package app.menu;

import android.view.View;

/**
 * Sends the host activity to its home screen.
 */
class HomeActionListener implements View.OnClickListener {

	final PhoneMenuFragment host;
	HomeActionListener(PhoneMenuFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.getHostActivity().goHome();
	}

}
