/*
 * Click listener that, on each tap, asks its PhoneMenuFragment host to check and request points.
 */
package app.menu;

import android.view.View;

class HostTapListener implements View.OnClickListener {

	final PhoneMenuFragment host;
	HostTapListener(PhoneMenuFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.checkAndRequestPoints();
	}
}
