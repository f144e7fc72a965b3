/*
 * Delivers a loaded JSON array to the news fragment: if the fragment still has an activity, it
 * removes the progress bar and then renders the articles.
 */
package app.ui2;

import android.content.Context;

import app.tasks.BaseJsonTask;

import org.json.JSONArray;

class JsonArrayLoadTask extends BaseJsonTask {

    final NewsFragment host;

    JsonArrayLoadTask(NewsFragment host, Context context) {
        super(context);
        this.host = host;
    }

    @Override
    public void onSuccess(JSONArray results) {
        // see if we are still around
        if (host.getActivity() == null)
            return;

        host.removeProgressBar();
        host.showArticles(results);
    }
}
