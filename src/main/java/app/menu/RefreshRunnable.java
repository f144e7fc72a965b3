/*
 * Runnable that calls the host's fadeInPager each time it runs.
 */
package app.menu;

class RefreshRunnable implements Runnable {

	final PhoneMenuFragment host;
	RefreshRunnable(PhoneMenuFragment host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.fadeInPager();
	}

}
