package app.interactive;

/**
 * Runs one poll of the given SessionManager each time the Handler fires it.
 */
class RefreshRunnable implements Runnable {
    final SessionManager session;

    RefreshRunnable(SessionManager session) {
        this.session = session;
    }

    public void run() {
        session.poll();
    }
}
