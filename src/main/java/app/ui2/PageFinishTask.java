/*
 * Runnable that removes the progress bar of the fragment hosting the given news load callback.
 */
package app.ui2;

class PageFinishTask implements Runnable {

    final NewsLoadCallback owner;

    PageFinishTask(NewsLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.host.removeProgressBar();
    }
}
