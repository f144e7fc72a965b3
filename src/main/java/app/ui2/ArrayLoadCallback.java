package app.ui2;

import android.content.Context;

import org.json.JSONArray;

import app.util.StatusSearchTask;
import app.util.TweetListAdapter;

class ArrayLoadCallback extends StatusSearchTask {

    final LoadingListFragment owner;

    ArrayLoadCallback(LoadingListFragment owner, Context context, String str) {
        super(context, str);
        this.owner = owner;
    }

    @Override
    public void onResults(JSONArray jSONArray) {
        // Results that arrive after the fragment is detached are dropped.
        if (owner.getActivity() != null) {
            owner.removeProgressBar();
            // A null result only removes the progress bar and leaves the list empty.
            if (jSONArray != null) {
                owner.listView.setAdapter(new TweetListAdapter(owner.getActivity(), jSONArray));
            }
        }
    }
}
