/*
 * Timer task that clears the grid's dirty flag, so the next click can select an item again.
 */
package app.popup;

import java.util.TimerTask;

class ResetTouchTask extends TimerTask {
    final DebounceClickListener owner;

    ResetTouchTask(DebounceClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.host.dirty = false;
    }
}
