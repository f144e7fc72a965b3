package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.view.View;

/**
 * Forwards every click to activity.handleClick.
 */
class ClickDelegate implements View.OnClickListener
{
    final InteractiveSessionActivity activity;
    public void onClick(View v) {activity.handleClick(v);}

    ClickDelegate(InteractiveSessionActivity act)
    { activity = act;}
}
