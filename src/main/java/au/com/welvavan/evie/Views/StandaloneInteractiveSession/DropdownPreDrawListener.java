/*
 * Puts the dropdown into its collapsed start state just before its first draw, once the profile
 * item has a measured width. It also sets the pivot so later scaling grows and shrinks from near
 * the top-left corner.
 */
package au.com.welvavan.evie.Views.StandaloneInteractiveSession;

import android.view.ViewTreeObserver;

import app.util.AppUtils;

class DropdownPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
	final InteractiveSessionDropdownMenu menu;

	DropdownPreDrawListener(InteractiveSessionDropdownMenu menu)
	{
		this.menu = menu;
	}

	@Override
	public boolean onPreDraw()
	{
		this.menu.profileItem.getViewTreeObserver().removeOnPreDrawListener(this);

		int slideWidth = this.menu.profileItem.getWidth();
		// Pivot X is 16 dp plus the item width, and pivot Y is 8 dp, so the scale anchors on that
		// point.
		this.menu.setPivotX(AppUtils.dpToPx(16, this.menu.getContext()) + slideWidth);
		this.menu.setPivotY(AppUtils.dpToPx(8, this.menu.getContext()));
		// Zero-duration animations apply at once; with a 300 px item width, each item jumps to x =
		// -150 and turns fully transparent.
		this.menu.profileItem.animate().x(-slideWidth / 2 ).alpha(0.0f).setDuration(0).start();
		this.menu.aboutItem.animate().x(-slideWidth / 2 ).alpha(0.0f).setDuration(0).start();
		this.menu.updateItem.animate().x(-slideWidth / 2 ).alpha(0.0f).setDuration(0).start();
		this.menu.changeEventItem.animate().x(-slideWidth / 2 ).alpha(0.0f).setDuration(0).start();
		// Scale 0 hides the whole menu until toggleMenu grows it back to 1.
		this.menu.animate().scaleX(0.0f).scaleY(0.0f).setDuration(0).start();
		// Returning false skips this draw pass, so the uncollapsed state is never shown.
		return false;
	}
}
