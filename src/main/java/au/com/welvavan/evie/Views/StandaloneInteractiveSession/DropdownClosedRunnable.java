/*
 * Marks the dropdown menu as closed when run, which turns off its item click handling.
 */
package au.com.welvavan.evie.Views.StandaloneInteractiveSession;

class DropdownClosedRunnable implements Runnable
{
	final InteractiveSessionDropdownMenu menu;

	DropdownClosedRunnable(InteractiveSessionDropdownMenu menu) { this.menu = menu; }

	@Override
	public void run()
	{
		this.menu.menuOpen = false;
	}
}
