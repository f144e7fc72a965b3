package au.com.welvavan.evie.Views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Turns touch back on once the double-tap zoom-in has finished.
 */
class ZoomEndListener extends AnimatorListenerAdapter {
    final FancyImageView view;

    ZoomEndListener(FancyImageView fancyImageView) {
        view = fancyImageView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.touchEnabled = true;
    }
}
