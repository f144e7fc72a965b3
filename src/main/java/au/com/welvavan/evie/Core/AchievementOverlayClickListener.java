/*
 * Handles taps on the achievement overlay's root layout: each tap leaves a Bugsnag breadcrumb, but
 * the overlay closes through onBackPressed only once canDismiss is true.
 */
package au.com.welvavan.evie.Core;

import android.view.View;

import com.bugsnag.android.Bugsnag;

class AchievementOverlayClickListener implements View.OnClickListener {
    final CoreAchievementOverlay overlay;

    AchievementOverlayClickListener(CoreAchievementOverlay achievementOverlay) {
        this.overlay = achievementOverlay;
    }

    @Override
    public void onClick(View v) {
        Bugsnag.leaveBreadcrumb("Clicked on Achievement overlay");
        if (overlay.canDismiss == true) {
            overlay.onBackPressed();
        }
    }
}
