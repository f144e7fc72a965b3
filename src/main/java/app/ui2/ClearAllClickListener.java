/*
 * Clears every schedule filter at once. It deselects each quick-action bookmark, sets the filter
 * mode back to 0, reapplies filtering with no criteria and an empty string, then hides the banner.
 */
package app.ui2;

import android.view.View;

import java.util.Iterator;

class ClearAllClickListener implements View.OnClickListener {

	final ScheduleFragment owner;

	@Override
	public void onClick(View v) {

		BookmarkItem item;

		for (Iterator<BookmarkItem> iterator = owner.quickActions.iterator(); iterator.hasNext();) {
			item = iterator.next();
			item.deselect();
		}

		owner.filterMode = 0;
		owner.filterItems(null, null, null, null, "");
		owner.hideBanner();
	}

	ClearAllClickListener(ScheduleFragment owner) {
		this.owner = owner;
	}

}
