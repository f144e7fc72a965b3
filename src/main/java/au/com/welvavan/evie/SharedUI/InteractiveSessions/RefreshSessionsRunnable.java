/*
 * Carries only the activity reference, so the showAaqIcon call can be posted or run later as a
 * plain Runnable.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

/**
 * Calls the activity's showAaqIcon when run.
 */
class RefreshSessionsRunnable implements Runnable {
    final InteractiveSessionActivity activity;
    
    RefreshSessionsRunnable ( InteractiveSessionActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showAaqIcon();
    }
    
}
