package app.ui2;

/**
 * Fetches sessions again only when the owner is visible.
 */
class RefreshRunnable implements Runnable {

	final SessionNameListFragment owner;

	@Override
	public void run() {
		if (owner.isVisible()) {
			owner.fetchSessions();
		}
	}

	RefreshRunnable(SessionNameListFragment owner) {
		this.owner = owner;
	}

}
