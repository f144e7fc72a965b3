/*
 * Hides the activity's messageLayout with GONE, so it also stops taking up space;
 * ShowProgressRunnable reverses this.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final InteractiveSessionActivity activity;

    HideProgressRunnable( InteractiveSessionActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageLayout.setVisibility( View.GONE );
    }
}
