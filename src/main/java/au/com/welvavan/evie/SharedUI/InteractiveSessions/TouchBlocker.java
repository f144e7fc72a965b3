package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows touches while activity.busy is true; returning false lets them through.
 */
class TouchBlocker implements View.OnTouchListener
{
    final InteractiveSessionActivity activity;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.busy;
    }
    TouchBlocker(InteractiveSessionActivity act)
    { activity = act;}
}
