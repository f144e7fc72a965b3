/*
 * Sizes the achievement images once the window has been laid out, then starts their animation.
 * Sizes come from the shorter side of the window's decor view, scaled by one ratio for tablets and
 * another for phones. The background and stars views share one set of layout params, so they
 * always end up the same size.
 */
package au.com.welvavan.evie.Core;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class AchievementLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CoreAchievementOverlay overlay;

    AchievementLayoutListener(CoreAchievementOverlay achievementOverlay) {
        this.overlay = achievementOverlay;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters first so this runs only once; otherwise the layout pass caused by the
        // setLayoutParams calls below would resize again and restart the animation.
        overlay.iconView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        int width = overlay.getWindow().getDecorView().getWidth();
        int height = overlay.getWindow().getDecorView().getHeight();
        // Uses the shorter side so the images fit in either orientation. Example: a 1080x1920
        // phone gives 1080, so the icon is (int)(1080*0.37) = 399 and the background is 972.
        if (width >= height) {
            width = height;
        }

        RelativeLayout.LayoutParams iconLayout = (RelativeLayout.LayoutParams)overlay.iconView.getLayoutParams();
        if (overlay.isTablet() == true) {
            iconLayout.width = iconLayout.height = (int)(width * 0.3f);
        } else {
            iconLayout.width = iconLayout.height = (int)(width * 0.37f);
        }
        overlay.iconView.setLayoutParams(iconLayout);
        RelativeLayout.LayoutParams bgLayout = (RelativeLayout.LayoutParams)overlay.backgroundView.getLayoutParams();
        if (overlay.isTablet() == true) {
            bgLayout.width = bgLayout.height = (int)(width * 0.7f);
        } else {
            bgLayout.width = bgLayout.height = (int)(width * 0.9f);
        }
        overlay.backgroundView.setLayoutParams(bgLayout);
        // Stars reuse the background's LayoutParams object, so any later change to one applies to
        // both.
        overlay.starsView.setLayoutParams(overlay.backgroundView.getLayoutParams());

        overlay.startAnimation();
    }
}
