package app.util;

/**
 * Receives four-way swipes picked out of fling gestures.
 */
public interface SwipeCallback {
    void onSwipeLeft();

    void onSwipeRight();

    void onSwipeUp();

    void onSwipeDown();
}
