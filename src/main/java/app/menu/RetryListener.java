/*
 * Click listener whose only action is to toggle the host's settings bar.
 */
package app.menu;

import android.view.View;

class RetryListener implements View.OnClickListener {

	final PhoneMenuFragment host;
	

	@Override
	public void onClick(View view) {
		host.toggleSettingsBar();
	}

	RetryListener(PhoneMenuFragment host) {
		this.host = host;
	}
}
