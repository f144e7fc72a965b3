/*
 * When run, calls onCancelled on the owning MessagingFragment.
 */
package app.ui3;

class RefreshRunnable implements Runnable {
    final MessagingFragment owner;

    RefreshRunnable(MessagingFragment messagingFragment) {
        this.owner = messagingFragment;
    }

    @Override
    public void run() {
        this.owner.onCancelled();
    }
}
