/*
 * Runnable that adds the owning about fragment's action buttons again each time it runs.
 */
package app.ui2;

class RefreshTask implements Runnable {

    final AboutFragment owner;

    RefreshTask(AboutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.addActionButtons();
    }
}
