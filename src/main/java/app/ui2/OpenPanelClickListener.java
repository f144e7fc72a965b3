/*
 * Closes the schedule's filter panel. It marks the filter as closed, then slides the filter page
 * down by one full parent height over 300 ms, and leaves hiding the page to
 * ClosePanelAnimationListener when the slide ends.
 */
package app.ui2;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class OpenPanelClickListener implements OnClickListener
{
	final ScheduleFragment owner;
	
	OpenPanelClickListener(ScheduleFragment owner)
	{super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The flag is set before the animation starts, so the panel already counts as closed while
		// it is still sliding.
		owner.filterOpen = false;
		AnimationSet animationSet = new AnimationSet(false);
		// Only the Y delta changes, from 0 to 1.0 of the parent height, so the page moves straight
		// down and out of view.
		TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
		
		translate.setDuration(300);
		animationSet.addAnimation(translate);
		
		animationSet.setAnimationListener(new ClosePanelAnimationListener(this,animationSet));
		
		owner.filterPage.startAnimation(animationSet); 
	}
}
