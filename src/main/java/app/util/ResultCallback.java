package app.util;

/**
 * Told on the UI thread whether a background job succeeded.
 */
public interface ResultCallback {
    void onResult(boolean success);
}
