/*
 * Animator update listener that passes each animated integer value to the date pager's header as
 * its parallax offset.
 */
package app.ui2;

import android.animation.ValueAnimator;

class ParallaxAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final DatesPagerFragment fragment;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, for example from ofInt. Float values would
        // fail this cast.
        int offset = (Integer) animation.getAnimatedValue();
        fragment.headerFragment.setParallaxOffset(offset);
    }

    ParallaxAnimationListener(DatesPagerFragment fragment) {
        this.fragment = fragment;
    }
}
