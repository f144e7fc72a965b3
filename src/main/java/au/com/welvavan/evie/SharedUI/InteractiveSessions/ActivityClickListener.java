/*
 * Lets the activity's onDiscussionSend act as the click handler for any view it is set on; the
 * clicked view is passed through, and no other state is kept.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.view.View;

/**
 * Forwards every click to the activity's onDiscussionSend.
 */
class ActivityClickListener implements View.OnClickListener {
    final InteractiveSessionActivity activity;
    
    ActivityClickListener( InteractiveSessionActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( View view ) {
        activity.onDiscussionSend( view  );
    }
}
