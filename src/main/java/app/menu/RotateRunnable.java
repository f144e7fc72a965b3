package app.menu;

/**
 * Shows the host's next headline image; showNextHeadline posts this again for the next turn.
 */
class RotateRunnable implements Runnable {

	final MenuFragment host;

	RotateRunnable(MenuFragment host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.showNextHeadline();
	}
}
