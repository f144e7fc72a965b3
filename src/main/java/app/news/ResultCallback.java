package app.news;

import java.util.List;

/**
 * Result of a NewsLoader run. Both methods are called on the loader's background thread.
 */
public interface ResultCallback {

    void onSuccess(List<NewsItem> results);

    void onError(Exception e);
}
