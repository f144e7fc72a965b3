/*
 * Makes the activity's messageLayout visible again; it is the counterpart of HideProgressRunnable
 * and holds nothing but the activity.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.view.View;

class ShowProgressRunnable implements Runnable {
    final InteractiveSessionActivity activity;
    
    ShowProgressRunnable( InteractiveSessionActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageLayout.setVisibility( View.VISIBLE );
    }
}
