/*
 * Scroll listener that compares the adapter list's first visible position with the previous one
 * kept in adapter.selectedIndex. It tells the adapter through notifyEmptyChanged whether the list
 * moved down (true) or up (false).
 */
package app.ui2;

import android.widget.AbsListView;

/**
 * monitors list scroll to determine if we are moving up or down
 */
class ScrollDirectionListener implements AbsListView.OnScrollListener {
    // vars
    final ExpandableSectionAdapter adapter;
    final ScheduleFragment scheduleFragment;

    ScrollDirectionListener(ExpandableSectionAdapter adapter, ScheduleFragment
            scheduleFragment) {
        this.adapter = adapter;
        this.scheduleFragment = scheduleFragment;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int
            visibleItemCount, final int totalItemCount) {
        // Events are handled only when the scrolled view's id equals the adapter list's id.
        if (view.getId() == adapter.listView.getId()) {
            final int currentFirstVisibleItem = adapter.listView.getFirstVisiblePosition();
            // selectedIndex holds the previous first visible position. For example, 3 then 5
            // passes true, 5 then 4 passes false, and an unchanged position passes nothing.
            if (currentFirstVisibleItem > adapter.selectedIndex) {
                adapter.notifyEmptyChanged(true);
            } else if (currentFirstVisibleItem < adapter.selectedIndex) {
                adapter.notifyEmptyChanged(false);
            }
            adapter.selectedIndex = currentFirstVisibleItem;
        }
    }
}
