/*
 * Runs a countdown whose per-tick callback does nothing. When the full duration passes it slides
 * the activity's swipe-assist button back into view; cancelling the countdown first skips that.
 */
package au.com.welvavan.evie.SharedUI.HelpScreens;

import android.os.CountDownTimer;

class SwipeAssistTimer extends CountDownTimer {
    final HelpScreenActivity activity;
    
    SwipeAssistTimer( HelpScreenActivity activity, long ms, long interval ) {
        super( ms, interval );
        this.activity = activity;
    }
    
    @Override
    public void onFinish() {
        activity.slideSwipeAssistIn();
    }

    @Override
    public void onTick( long millisUntilFinished ) {
    }
}
