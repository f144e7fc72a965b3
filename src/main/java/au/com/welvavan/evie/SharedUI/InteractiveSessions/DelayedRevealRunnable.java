/*
 * Posted with a delay after a sort change; when run, it hops onto the UI thread to reveal the
 * rows, passing on count, the number of rows that were visible.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

class DelayedRevealRunnable implements Runnable {
    final SortOrderSpinnerListener holder;
    final int count;

    DelayedRevealRunnable( SortOrderSpinnerListener holder, int count ) {
        this.holder = holder;
        this.count = count;
    }

    @Override
    public void run() {
        holder.activity.runOnUiThread( new ItemsRevealRunnable( this ) );
    }
}
