/*
 * Resizes the agenda scroll view on each animation frame: the animated int becomes the height in
 * its LinearLayout params, and reassigning those params makes the layout measure again.
 */
package au.com.welvavan.evie.Views.StandaloneInteractiveSession;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class AgendaDetailHeightAnimator implements ValueAnimator.AnimatorUpdateListener
{
	final AgendaView agenda;

	AgendaDetailHeightAnimator(AgendaView agenda) { this.agenda = agenda; }

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		// The animator must produce Integer values, as ValueAnimator.ofInt does, or this cast
		// throws.
		int val = (int)animation.getAnimatedValue();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.agenda.scrollView.getLayoutParams();
		lp.height = val;
		this.agenda.scrollView.setLayoutParams(lp);
	};
}
