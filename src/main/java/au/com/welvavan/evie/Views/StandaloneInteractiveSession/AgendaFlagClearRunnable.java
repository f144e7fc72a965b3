/*
 * Marks the agenda as no longer expanded by clearing its shared expanded flag when run.
 */
package au.com.welvavan.evie.Views.StandaloneInteractiveSession;

class AgendaFlagClearRunnable implements Runnable
{
	final AgendaView agenda;

	AgendaFlagClearRunnable(AgendaView agenda) { this.agenda = agenda; }

	@Override
	public void run()
	{
		this.agenda.expanded = false;
	}
}
