/*
 * Marks the agenda as expanded by setting its shared expanded flag to true when run.
 */
package au.com.welvavan.evie.Views.StandaloneInteractiveSession;

class AgendaFlagSetRunnable implements Runnable
{
	final AgendaView agenda;

	AgendaFlagSetRunnable(AgendaView agenda) { this.agenda = agenda; }

	@Override
	public void run()
	{
		this.agenda.expanded = true;
	}
}
