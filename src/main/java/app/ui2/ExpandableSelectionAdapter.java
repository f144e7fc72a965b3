/*
 * Section adapter for one pager page that keeps the host's date button in step with the list
 * contents: it is hidden while the list is empty and shown otherwise.
 */
package app.ui2;

import android.content.Context;
import android.widget.ExpandableListView;

class ExpandableSelectionAdapter extends ExpandableSectionAdapter {

    final ExpandableGroupPagerAdapter outer;

    ExpandableSelectionAdapter(ExpandableGroupPagerAdapter outer, Context context, ExpandableListView listView, int adapterPosition) {
        // The base adapter is built on the pager's host, which also owns the date button changed
        // below.
        super(outer.host, context, listView, adapterPosition);
        this.outer = outer;
    }

    @Override
    public void notifyEmptyChanged(boolean isEmpty) {
        // Without a date button there is nothing to hide or show.
        if (outer.host.dateFab == null) return;
        if (isEmpty) {
            outer.host.dateFab.hide(true);
        } else {
            outer.host.dateFab.show(true);
        }
    }
}
