/*
 * Hides the given view and resets its alpha to fully opaque, so showing it again later does not
 * leave it faded.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.view.View;

class HideViewRunnable implements Runnable {
    final InteractiveSessionActivity activity;
    final View view;
    
    HideViewRunnable( InteractiveSessionActivity activity, View view ) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility( View.GONE );
        view.setAlpha( (float)1.0 );
    }
}
