/*
 * Delayed JSON-array request whose result first clears the EventListFragment's progress bar and
 * then goes to showEvents; the timed flag goes straight to the base task.
 */
package app.ui2;

import org.json.JSONArray;

import app.tasks.DelayedJsonArrayTask;

class ArrayResponseHandler extends DelayedJsonArrayTask {

    final EventListFragment owner;

    ArrayResponseHandler(EventListFragment owner, String url, boolean timed) {
        super(url, timed);
        this.owner = owner;
    }

    @Override
    public void onResult(JSONArray events) {
        owner.removeProgressBar();
        owner.showEvents(events);
    }
}
