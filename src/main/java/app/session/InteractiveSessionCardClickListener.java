package app.session;

/**
 * Receives taps on an InteractiveSessionCard's items; each gets the card's state at tap time.
 */
public interface InteractiveSessionCardClickListener {

    void onPollingClick(int state);

    void onDiscussionClick(int state);

    void onQandaClick(int state);

    void onMoreClick(int state);
}
