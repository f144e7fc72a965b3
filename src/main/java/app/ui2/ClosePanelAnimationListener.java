/*
 * Finishes the slide-down started by OpenPanelClickListener. When the animation ends, this
 * listener detaches itself from the set and makes the schedule's filter page GONE, so the page
 * stops taking layout space once it is out of view.
 */
package app.ui2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

class ClosePanelAnimationListener implements Animation.AnimationListener
{
	final AnimationSet animationSet;
	final OpenPanelClickListener owner;
	
	ClosePanelAnimationListener(OpenPanelClickListener owner,AnimationSet animationSet)
	{super();
		this.owner = owner;
		this.animationSet = animationSet;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		animationSet.setAnimationListener(null);
		owner.owner.filterPage.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
