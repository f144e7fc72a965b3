package app.bridge;

/**
 * Receives a script result together with the id of the call it answers.
 */
public interface ResultListener {
    void onResult(String result, Integer callbackId);
}
