/*
 * Finishes MappingFragment's loading view at 100, stops it, then shows the map content.
 */
package app.ui3;

class ProgressRunnable implements Runnable {
    final MappingFragment owner;
    @Override
    public void run() {
        owner.loadingView.setCurrent(100);
        owner.loadingView.setRunning(false);
        owner.showMapContent();
    }

    ProgressRunnable(MappingFragment owner) {
        this.owner = owner;
    }
}
