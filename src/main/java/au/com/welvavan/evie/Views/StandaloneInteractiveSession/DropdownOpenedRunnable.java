/*
 * Marks the dropdown menu as open when run, reaching the menu through the show runnable that
 * created it.
 */
package au.com.welvavan.evie.Views.StandaloneInteractiveSession;

class DropdownOpenedRunnable implements Runnable
{
	final DropdownShowRunnable showRunnable;

	DropdownOpenedRunnable(DropdownShowRunnable showRunnable) { this.showRunnable = showRunnable; }

	@Override
	public void run()
	{
		this.showRunnable.menu.menuOpen = true;
	}
}
