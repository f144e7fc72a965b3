package app.ui2;

import app.news.NewsItem;
import app.news.ResultCallback;

import java.util.List;

/**
 * Ignores results if the fragment has lost its activity. Errors only finish the page load.
 */
class NewsLoadCallback implements ResultCallback {

    final NewsListFragment host;

    NewsLoadCallback(final NewsListFragment host) {
        this.host = host;
    }

    public void onSuccess(final List<NewsItem> results) {
        // see if we are still around
        if (host.getActivity() == null)
            return;

        // The finish task is posted to the UI thread, but setItems runs on the calling thread.
        host.getActivity().runOnUiThread(new PageFinishTask(this));

        host.setItems(results);
    }

    public void onError(Exception e) {
        // see if we are still around
        if (host.getActivity() == null)
            return;

        host.getActivity().runOnUiThread(new PageFinishTask(this));
    }
}
