package app.ui2;

/**
 * Posted runnable that removes the progress bar from the callback's fragment.
 */
class PageFinishTask implements Runnable {

    final ListLoadCallback2 owner;

    PageFinishTask(ListLoadCallback2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.host.removeProgressBar();
    }
}
