package app.bridge;

/**
 * Receives the result of one evaluated script.
 */
public interface ResultCallback {
    void onResult(String result);
}
