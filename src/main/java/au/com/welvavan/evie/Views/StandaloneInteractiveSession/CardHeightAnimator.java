/*
 * Sets the card's height from the running animator's value on each frame, writing it into the
 * card's RelativeLayout params and reassigning them so the card lays out at the new height.
 */
package au.com.welvavan.evie.Views.StandaloneInteractiveSession;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class CardHeightAnimator implements ValueAnimator.AnimatorUpdateListener
{
	final AgendaView agenda;
	final InteractiveSessionCard card;

	CardHeightAnimator(AgendaView agenda, InteractiveSessionCard card)
	{
		this.agenda = agenda;
		this.card = card;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		int val = (int) animation.getAnimatedValue();
		// The card must be a child of a RelativeLayout, or this cast throws.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.card.getLayoutParams();
		lp.height = val;
		this.card.setLayoutParams(lp);
	}
}
