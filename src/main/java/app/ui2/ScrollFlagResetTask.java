/*
 * Posted 20 ms after a group expands, it clears the schedule screen's ready flag that the expand
 * set.
 */
package app.ui2;

class ScrollFlagResetTask implements Runnable {

    final ExpandableSectionAdapter owner;

    ScrollFlagResetTask(ExpandableSectionAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.ready = false;
    }
}
