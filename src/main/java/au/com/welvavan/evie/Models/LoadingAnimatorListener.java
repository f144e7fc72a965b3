package au.com.welvavan.evie.Models;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Swaps the pulse's light and dark colours at each repeat, so every second pulse grows in the
 * other colour.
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
