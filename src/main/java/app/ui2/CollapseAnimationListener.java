/*
 * Drives the filter banner's collapse. On each frame it sets the banner's height to the animator's
 * current integer value and requests layout so the new height takes effect.
 */
package app.ui2;

import android.animation.ValueAnimator;

class CollapseAnimationListener implements ValueAnimator.AnimatorUpdateListener {

	final ScheduleFragment owner;

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		Integer value = (Integer) valueAnimator.getAnimatedValue();
		owner.filterBanner.getLayoutParams().height = value;
		owner.filterBanner.requestLayout();
	}

	CollapseAnimationListener(ScheduleFragment owner) {
		this.owner = owner;
	}

}
