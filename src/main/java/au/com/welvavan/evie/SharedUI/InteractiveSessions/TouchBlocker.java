package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows touches while activity.blockTouches is true; returning false lets them through.
 */
class TouchBlocker implements View.OnTouchListener
{
    final InteractiveSessionActivity activity;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.blockTouches;
    }
    TouchBlocker(InteractiveSessionActivity act)
    { activity = act;}
}
