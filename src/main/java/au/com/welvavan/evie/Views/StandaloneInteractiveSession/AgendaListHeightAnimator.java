/*
 * Sets the agenda scroll view's height from the animator's current value on each frame, so a
 * ValueAnimator can grow or shrink the list as the layout reruns.
 */
package au.com.welvavan.evie.Views.StandaloneInteractiveSession;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class AgendaListHeightAnimator implements ValueAnimator.AnimatorUpdateListener
{
	final AgendaView agenda;

	AgendaListHeightAnimator(AgendaView agenda) { this.agenda = agenda; }

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		// The animator must yield Integer values, as ofInt does, or this cast fails.
		int val = (int)animation.getAnimatedValue();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.agenda.scrollView.getLayoutParams();
		lp.height = val;
		this.agenda.scrollView.setLayoutParams(lp);
	};
}
