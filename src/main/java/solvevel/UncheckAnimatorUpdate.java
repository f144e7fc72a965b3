package solvevel;

import android.animation.ValueAnimator;

class UncheckAnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {
    final SolveVel view;
    final float offsetScale;
    final float fractionThreshold;
    final float angleScale;

    /**
     * Shrinks the tick, grows the ring sweep and fades the fill of the check box
     * for the current animation fraction and redraws it.
     *
     * @param animator - Calling animator.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float fraction = animator.getAnimatedFraction();
        float inverseFraction = 1 - fraction;

        // The tick shrinks from offsetScale to 0, mirroring the check run.
        view.progressLength = inverseFraction * offsetScale;

        // The ring stays empty until the threshold, then grows. With threshold 0.2 the scale is
        // 450, so fraction 0.6 gives 180 and 1 gives 360.
        if (fraction >= fractionThreshold) {
            view.sweepAngle = (int) ((fraction - fractionThreshold) * angleScale);
        } else {
            view.sweepAngle = 0;
        }

        view.alpha = (int) (255 * inverseFraction);
        view.invalidate();
    }

    UncheckAnimatorUpdate(SolveVel view, float offsetScale, float fractionThreshold, float angleScale) {
        this.view = view;
        this.offsetScale = offsetScale;
        this.fractionThreshold = fractionThreshold;
        this.angleScale = angleScale;
    }
}
