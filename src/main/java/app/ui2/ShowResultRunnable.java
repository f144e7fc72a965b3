package app.ui2;

/**
 * Hands control back to the grid fragment on the main thread.
 */
class ShowResultRunnable implements Runnable {

	final BackgroundLoadRunnable owner;
	final boolean cached;

	ShowResultRunnable(BackgroundLoadRunnable owner, boolean cached) {
		this.owner = owner;
		this.cached = cached;
	}

	@Override
	public void run() {
		// Reaches the fragment through the loader's owner.
		owner.owner.showSessions(cached);
	}

}
