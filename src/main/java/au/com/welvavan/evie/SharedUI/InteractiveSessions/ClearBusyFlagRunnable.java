/*
 * Reaches the activity through the spinner listener that posted it and sets its busy flag back to
 * false.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

class ClearBusyFlagRunnable implements Runnable {
    final SortOrderSpinnerListener holder;

    ClearBusyFlagRunnable( SortOrderSpinnerListener holder ) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.busy = false;
    }
}
