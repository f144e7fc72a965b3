/*
 * Runnable that CoreAchievementOverlay posts one second after onCreate; it sets canDismiss, after
 * which taps on the overlay can close it.
 */
package au.com.welvavan.evie.Core;

class AchievementEnableTask implements Runnable {
    final CoreAchievementOverlay overlay;

    AchievementEnableTask(CoreAchievementOverlay achievementOverlay) {
        this.overlay = achievementOverlay;
    }

    @Override
    public void run() {
        overlay.canDismiss = true;
    }
}
