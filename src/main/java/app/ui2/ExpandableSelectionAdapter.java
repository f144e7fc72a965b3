package app.ui2;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * Section adapter that expands every group while the list is empty and collapses them once it has
 * items.
 */
class ExpandableSelectionAdapter extends ExpandableSectionAdapter {

    final ExpandableGroupPagerAdapter outer;

    ExpandableSelectionAdapter(ExpandableGroupPagerAdapter outer, Context context, ExpandableListView listView, int adapterPosition) {
        super(outer.host, context, listView, adapterPosition);
        this.outer = outer;
    }

    @Override
    public void notifyEmptyChanged(boolean isEmpty) {
        // Without an expander there is nothing to expand or collapse.
        if (outer.host.expander == null) return;
        if (isEmpty) {
            outer.host.expander.expandAll(true);
        } else {
            outer.host.expander.collapseAll(true);
        }
    }
}
