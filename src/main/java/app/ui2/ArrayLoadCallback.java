/*
 * Runs a status search for a query and, when results arrive, clears the owning
 * LoadingListFragment's progress bar and fills its list with a TweetListAdapter.
 */
package app.ui2;

import android.content.Context;

import org.json.JSONArray;

import app.util.StatusSearchTask;
import app.util.TweetListAdapter;

class ArrayLoadCallback extends StatusSearchTask {

    final LoadingListFragment owner;

    ArrayLoadCallback(LoadingListFragment owner, Context context, String query) {
        super(context, query);
        this.owner = owner;
    }

    @Override
    public void onResults(JSONArray results) {
        // getActivity() is null once the fragment is detached, so late results are dropped instead
        // of touching a dead UI.
        if (owner.getActivity() != null) {
            owner.removeProgressBar();
            if (results != null) {
                owner.listView.setAdapter(new TweetListAdapter(owner.getActivity(), results));
            }
        }
    }
}
