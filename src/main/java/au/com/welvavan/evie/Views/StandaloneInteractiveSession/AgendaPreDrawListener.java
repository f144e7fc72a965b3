/*
 * Waits for the agenda's first item to reach its first pre-draw pass, then has the agenda populate
 * its items; on high-density screens the scroll view first starts hidden, flattened and marked as
 * animated.
 */
package au.com.welvavan.evie.Views.StandaloneInteractiveSession;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

class AgendaPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
	final AgendaView agenda;

	AgendaPreDrawListener(AgendaView agenda) { this.agenda = agenda; }

	@Override
	public boolean onPreDraw()
	{
		// Unregistering first makes this run only once instead of before every frame.
		this.agenda.firstItem.getViewTreeObserver().removeOnPreDrawListener(this);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity)this.agenda.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		float density = displayMetrics.density;
		float dpHeight = height / density;

		// dpHeight is height divided by density, so this holds only when density is at least 4;
		// for example, 2000 px at density 4 gives 500 dp against 500, so the hidden branch runs.
		if ( dpHeight <= (height * 0.25) )
		{
			this.agenda.scrollView.setVisibility(View.GONE);
			this.agenda.scrollView.setScaleY(0.0f);
			this.agenda.horizontalLine.setAlpha(0.0f);
			this.agenda.scrollAnimated = true;
			this.agenda.populateItems();
		}
		else
		{
			this.agenda.populateItems();
		}
		// Returning false cancels the current draw pass.
		return false;
	}
};
