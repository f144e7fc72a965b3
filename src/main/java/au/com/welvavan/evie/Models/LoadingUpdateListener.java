/*
 * Bridges the animator to ANLoadingView: each frame writes the animated value into the view's
 * progress field and requests a redraw.
 */
package au.com.welvavan.evie.Models;

import android.animation.ValueAnimator;

class LoadingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ANLoadingView view;

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        view.progress = (Float)valueAnimator.getAnimatedValue();
        view.invalidate();
    }

    LoadingUpdateListener(ANLoadingView loadingView) {
        view = loadingView;
    }
}
