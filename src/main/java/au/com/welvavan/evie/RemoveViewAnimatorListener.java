/*
 * Removes a view from the Loader's root layout once its animation ends, and clears the
 * transitioning flag so taps are accepted again.
 */
package au.com.welvavan.evie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RemoveViewAnimatorListener extends AnimatorListenerAdapter {

    final Loader loader;
    final View view;

    RemoveViewAnimatorListener(final Loader loader, final View view) {
        this.loader = loader;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        // The flag is cleared even before removal, so CodeOnlyClickListener stops ignoring taps as
        // soon as the animation finishes.
        loader.transitioning = false;
        loader.rootLayout.removeView(view);
    }
}
