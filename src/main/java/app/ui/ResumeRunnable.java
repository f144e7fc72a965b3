package app.ui;

/**
 * Runs the page's visible hook once the resumed fragment has settled.
 */
class ResumeRunnable implements Runnable {
    final BaseWebFragment fragment;

    ResumeRunnable(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onBecameVisible();
    }
}
