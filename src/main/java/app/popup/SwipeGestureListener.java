/*
 * Turns fling gestures into four-way swipe calls on the host view's swipeHandler, judging by
 * whichever axis moved farther.
 */
package app.popup;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final GestureTouchView host;

    SwipeGestureListener(GestureTouchView host) { this.host = host; }

    @Override
    public boolean onDown(MotionEvent e) {
        // GestureDetector delivers onFling only when onDown returns true, so every touch is
        // claimed.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            if (Math.abs(diffX) > Math.abs(diffY)) {
                // Horizontal swipes need at least 100 px of travel and 100 px per second. A 150 px
                // drag at 80 px per second is ignored.
                if (Math.abs(velocityX) >= 100 && Math.abs(diffX) >= 100) {
                    if (diffX > 0) {
                        // right swipe
                        host.swipeHandler.onSwipeRight();
                    } else {
                        // left swipe
                        host.swipeHandler.onSwipeLeft();
                    }
                    return true;
                }
            } else {
                // The vertical distance test is strict, so exactly 100 px of travel does not
                // count.
                if (Math.abs(velocityY) >= 100 && Math.abs(diffY) > 100) {
                    if (diffY > 0) {
                        // down swipe
                        host.swipeHandler.onSwipeDown();
                    } else {
                        // up swipe
                        host.swipeHandler.onSwipeUp();
                    }
                    return true;
                }
            }
        } catch (Exception ex) { }

        // True is returned even for short flings or a caught exception, so the gesture is always
        // consumed.
        return true;
    }
}
