package app.ui2;

/**
 * Fetches sessions again only when the owner's k1() allows it.
 */
class RefreshRunnable implements Runnable {

	final SessionNameListFragment owner;

	@Override
	public void run() {
		if (owner.k1()) {
			owner.fetchSessions();
		}
	}

	RefreshRunnable(SessionNameListFragment owner) {
		this.owner = owner;
	}

}
