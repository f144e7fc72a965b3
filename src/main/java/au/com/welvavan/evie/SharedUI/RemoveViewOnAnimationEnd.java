/*
 * Animator listener for removeImage: when the slide-out ends, it detaches the image layout from
 * its parent and clears the activity's field.
 */
package au.com.welvavan.evie.SharedUI;

import android.animation.Animator;
import android.view.ViewGroup;

class RemoveViewOnAnimationEnd implements Animator.AnimatorListener {
	final ImagePickerActivity activity;

	@Override
	public void onAnimationCancel(Animator animation) { }
	@Override
	public void onAnimationRepeat(Animator animation) { }
	@Override
	public void onAnimationStart(Animator animation) { }
	
	@Override
	public void onAnimationEnd(Animator animation) {
		// The null check keeps a repeated end event, or an earlier removal, from touching a layout
		// that is already gone.
		if (activity.imageLayout == null) {
			return;
		}
		((ViewGroup)activity.imageLayout.getParent()).removeView(activity.imageLayout);
		// Cleared so code that checks imageLayout for null treats the image as removed.
		activity.imageLayout = null;
	}

	RemoveViewOnAnimationEnd(ImagePickerActivity postStatusActivity) {
		activity = postStatusActivity;
	}
}
