/*
 * Runnable that, each time it runs, advances the owning menu fragment to its next slide.
 */
package app.menu2;

class ActivityRefreshRunnable implements Runnable {
    final MainMenuFragment activity;

    ActivityRefreshRunnable(MainMenuFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showNextSlide();
    }
}
