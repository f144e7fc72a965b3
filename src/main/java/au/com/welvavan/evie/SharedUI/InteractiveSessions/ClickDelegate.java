/*
 * A click listener that hands the clicked view on to the activity's onAaqSend.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.view.View;

/**
 * Forwards every click to activity.onAaqSend.
 */
class ClickDelegate implements View.OnClickListener
{
    final InteractiveSessionActivity activity;
    public void onClick(View v) {activity.onAaqSend(v);}

    ClickDelegate(InteractiveSessionActivity act)
    { activity = act;}
}
