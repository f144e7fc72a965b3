package app.callback;

/**
 * Receives the messages a running script sends, on the main thread.
 */
public interface MessageCallback {

    void onMessage(String message);
}
