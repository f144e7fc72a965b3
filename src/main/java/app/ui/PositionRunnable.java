/*
 * Holds a width and height captured at construction and passes them to the owner's
 * notifyMenuFragment when run.
 */
package app.ui;

class PositionRunnable implements Runnable {
    final BaseActivity owner;
    final int width;
    final int height;

    @Override
    public void run() {
        owner.notifyMenuFragment(width, height);
    }

    PositionRunnable(BaseActivity owner, int width, int height) {
        this.owner = owner;
        this.width = width;
        this.height = height;
    }
}
