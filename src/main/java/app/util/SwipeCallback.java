package app.util;

/**
 * Receives four-way swipes from a gesture listener.
 */
public interface SwipeCallback {
    void onSwipeLeft();

    void onSwipeRight();

    void onSwipeUp();

    void onSwipeDown();
}
