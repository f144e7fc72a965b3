/*
 * Turns fling gestures into swipe callbacks on a SwipeCallback, by the direction of the larger
 * movement.
 */
package app.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    final SwipeCallback owner;
    private final int minVelocity = 100;
    private final int minDistance = 100;

    public SwipeGestureListener(SwipeCallback owner){
        this.owner = owner;
    }

    /**
     * The axis with the larger absolute movement wins, and ties go vertical. Horizontal swipes
     * need 100 px/s and at least 100 px; vertical swipes need 100 px/s and more than 100 px.
     * Example: dx -150, dy 40, vx -300 calls onSwipeLeft. Any exception returns false.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        try{
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();

            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(velocityX) < minVelocity || Math.abs(diffX) < minDistance) {
                    return false;
                }
                if (diffX > 0) {
                    owner.onSwipeRight();
                } else {
                    owner.onSwipeLeft();
                }
            } else {
                if (Math.abs(velocityY) < minVelocity || Math.abs(diffY) <= minDistance) {
                    return false;
                }
                if (diffY > 0) {
                    owner.onSwipeDown();
                } else {
                    owner.onSwipeUp();
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Returning true keeps the detector tracking the gesture so it can report the fling.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event){

        return super.onSingleTapUp(event);
    }
}
