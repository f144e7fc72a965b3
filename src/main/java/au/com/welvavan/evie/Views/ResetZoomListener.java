package au.com.welvavan.evie.Views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Turns touch back on once the zoom back to the fit scale has finished.
 */
class ResetZoomListener extends AnimatorListenerAdapter {
    final FancyImageView view;

    ResetZoomListener(FancyImageView fancyImageView) {
        view = fancyImageView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.touchEnabled = true;
    }
}
