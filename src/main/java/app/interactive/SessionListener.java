package app.interactive;

/**
 * Callbacks for session updates, remaining votes and repeated poll failures.
 */
public interface SessionListener {
    void onSessionUpdated(InteractiveSession data);
    void onVotesUpdated(int votesRemaining);
    void onSessionFailed();
}
