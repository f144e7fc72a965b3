/*
 * Refreshes the on-now state of every agenda item, then reposts itself on the agenda handler, so
 * it repeats every 30 seconds until the handler's callbacks are removed.
 */
package au.com.welvavan.evie.Views.StandaloneInteractiveSession;

class AgendaItemTicker implements Runnable
{
	final AgendaView agenda;

	AgendaItemTicker(AgendaView agenda) {this.agenda = agenda;}

	@Override
	public void run()
	{
		for ( int i = 0; i < this.agenda.agendaItems.size(); i++ )
		{
			this.agenda.agendaItems.get(i).refreshOnNowState();
		}

		this.agenda.handler.postDelayed(this, 30000L);
	}
};
