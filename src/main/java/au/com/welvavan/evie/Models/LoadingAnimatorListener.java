package au.com.welvavan.evie.Models;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Swaps the light and dark colours of the pulse each time the animation repeats, so every new
 * circle grows over the colour the last one filled the view with.
 */
class LoadingAnimatorListener extends AnimatorListenerAdapter {
    final ANLoadingView view;

    LoadingAnimatorListener(ANLoadingView loadingView) {
        view = loadingView;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        view.showLight = !view.showLight;
    }
}
