/*
 * Sets the misc button strip's height from the running animator's value on each frame, writing it
 * into the strip's RelativeLayout params and reassigning them so layout reruns.
 */
package au.com.welvavan.evie.Views.StandaloneInteractiveSession;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class MiscButtonsHeightAnimator implements ValueAnimator.AnimatorUpdateListener
{
	final AgendaView agenda;
	final InteractiveSessionMiscButtons buttons;

	MiscButtonsHeightAnimator(AgendaView agenda, InteractiveSessionMiscButtons buttons)
	{
		this.agenda = agenda;
		this.buttons = buttons;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		int val = (int) animation.getAnimatedValue();
		// The buttons view must be inside a RelativeLayout, and the animator must yield ints, or a
		// cast here throws.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) buttons.getLayoutParams();
		lp.height = val;
		buttons.setLayoutParams(lp);
	}
}
