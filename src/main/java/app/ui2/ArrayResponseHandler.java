package app.ui2;

import org.json.JSONArray;

import app.tasks.DelayedJsonArrayTask;

class ArrayResponseHandler extends DelayedJsonArrayTask {

    final EventListFragment owner;

    ArrayResponseHandler(EventListFragment owner, String str, boolean z) {
        super(str, z);
        this.owner = owner;
    }

    /**
     * The progress bar is removed before showEvents, even when the array is null.
     */
    @Override
    public void onResult(JSONArray jSONArray) {
        owner.removeProgressBar();
        owner.showEvents(jSONArray);
    }
}
