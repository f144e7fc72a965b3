/*
 * StatusSearchTask for SocialMediaFragment that hides the loading bar when results arrive. It
 * fills contentHolder's list with a TweetListAdapter only when contentHolder has exactly one child
 * and that child is a ListView.
 */
package app.ui3;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;

import app.util.StatusSearchTask;
import app.util.TweetListAdapter;

class ResultListCallback extends StatusSearchTask {

    final SocialMediaFragment owner;
    
    @Override
    public void onResults(JSONArray array) {
        owner.loadingBar.setVisibility(View.GONE);
        // A null result stops here, after the bar is already hidden, so the spinner doesn't stay
        // up on failure.
        if (array == null)
            return;

        if (owner.contentHolder.getChildCount() == 1) {
            View v = owner.contentHolder.getChildAt(0);
            if (v instanceof ListView) {
                ListView l = (ListView) v;
                l.setAdapter(new TweetListAdapter(owner.getActivity(), array));
            }
        }
    }

    ResultListCallback(SocialMediaFragment socialMediaFragment, Context context, String url) {
        super(context,url);
        this.owner = socialMediaFragment;
    }
}
