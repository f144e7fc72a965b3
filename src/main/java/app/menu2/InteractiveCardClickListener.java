package app.menu2;

import app.session.InteractiveSessionCardClickListener;

/**
 * Maps each card button to the session page it opens (InteractiveSessionActivity's startingPage):
 * more is null, Q&A 0 (ask), discussion 1, polling 2 (vote).
 */
class InteractiveCardClickListener implements InteractiveSessionCardClickListener {

    final InteractiveSessionMenuFragment fragment;

    InteractiveCardClickListener(InteractiveSessionMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMoreClick(int buttonId) {
        // Null means no particular type is passed to handleSessionAction.
        fragment.handleSessionAction(null, buttonId);
    }

    @Override
    public void onPollingClick(int buttonId) {
        fragment.handleSessionAction(2, buttonId);
    }

    @Override
    public void onQandaClick(int buttonId) {
        fragment.handleSessionAction(0, buttonId);
    }

    @Override
    public void onDiscussionClick(int buttonId) {
        fragment.handleSessionAction(1, buttonId);
    }
}
