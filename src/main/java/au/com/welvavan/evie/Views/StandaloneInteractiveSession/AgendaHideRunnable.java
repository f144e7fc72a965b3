/*
 * Sets the agenda scroll view to GONE when run, so it is hidden and takes no layout space.
 */
package au.com.welvavan.evie.Views.StandaloneInteractiveSession;

import android.view.View;

class AgendaHideRunnable implements Runnable
{
	final AgendaView agenda;

	AgendaHideRunnable(AgendaView agenda) { this.agenda = agenda; }

	@Override
	public void run()
	{
		this.agenda.scrollView.setVisibility(View.GONE);
	}
}
