package solvevel;

import android.animation.ValueAnimator;

class CheckAnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {
    final SolveVel view;
    final float offsetScale;
    final float fractionThreshold;
    final float angleScale;

    /**
     * Updates the tick length, ring sweep and fill alpha of the check box
     * for the current animation fraction and redraws it.
     *
     * @param animator - Calling animator.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float fraction = animator.getAnimatedFraction();

        // The tick reaches its full length, offsetScale, at fraction 1.
        view.progressLength = fraction * offsetScale;

        // The sweep falls linearly to 0 at the threshold. animateCheck passes 360 / threshold, so
        // with threshold 0.8, fraction 0 gives 360, 0.4 gives 180, and 0.8 on gives 0.
        if (fraction <= fractionThreshold) {
            view.sweepAngle = (int) ((fractionThreshold - fraction) * angleScale);
        } else {
            view.sweepAngle = 0;
        }

        view.alpha = (int) (255 * fraction);
        view.invalidate();
    }

    CheckAnimatorUpdate(SolveVel view, float offsetScale, float fractionThreshold, float angleScale) {
        this.view = view;
        this.offsetScale = offsetScale;
        this.fractionThreshold = fractionThreshold;
        this.angleScale = angleScale;
    }
}
