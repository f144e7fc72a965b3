/*
 * Second stage of opening the menu: after the menu has scaled up, it slides the four items back to
 * x 0 and fades them in, each starting 100 ms after the previous one. The menu is marked open only
 * when the last item finishes, about 400 ms later.
 */
package au.com.welvavan.evie.Views.StandaloneInteractiveSession;

class DropdownShowRunnable implements Runnable
{
	final InteractiveSessionDropdownMenu menu;

	DropdownShowRunnable(InteractiveSessionDropdownMenu menu) { this.menu = menu; }

	@Override
	public void run()
	{
		this.menu.profileItem.animate().x(0).alpha(1.0f).setDuration(100).setStartDelay(0).start();
		this.menu.aboutItem.animate().x(0).alpha(1.0f).setDuration(100).setStartDelay(100).start();
		this.menu.updateItem.animate().x(0).alpha(1.0f).setDuration(100).setStartDelay(200).start();
		// Only this last animation sets menuOpen, so clicks during the staggered reveal are
		// ignored.
		this.menu.changeEventItem.animate().x(0).alpha(1.0f).setDuration(100).setStartDelay(300)
				.withEndAction(new DropdownOpenedRunnable(this)).start();
	}
}
