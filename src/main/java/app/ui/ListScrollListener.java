package app.ui;

import android.view.View;
import android.widget.AbsListView;

/**
 * Parallax while the list scrolls: the header moves at half speed, the subheader sticks below the
 * status bar once the header has scrolled away, and the status bar overlay fades in.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final FilterableListFragment fragment;

    ListScrollListener(FilterableListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        if (first == null || fragment.headerFragment == null) {
            return;
        }

        // The spacer row is item 0; once it has left the screen the header is fully scrolled away.
        int scrolled = firstVisibleItem == 0 ? Math.max(0, -first.getTop()) : fragment.headerSpacer.getHeight();
        int statusBarHeight = fragment.overlayView != null ? fragment.overlayView.getLayoutParams().height : 0;
        float stickAt = fragment.scaleFactor - statusBarHeight;

        fragment.headerFragment.getView().setTranslationY(-scrolled / 2.0f);

        if (scrolled > stickAt) {
            if (fragment.subheaderLayout != null) {
                fragment.subheaderLayout.setTranslationY(-stickAt);
            }
            if (fragment.overlayView != null) {
                fragment.overlayView.setAlpha(1.0f);
            }
        } else {
            if (fragment.subheaderLayout != null) {
                fragment.subheaderLayout.setTranslationY(-scrolled);
            }
            if (fragment.overlayView != null && stickAt > 0) {
                fragment.overlayView.setAlpha(scrolled / stickAt);
            }
        }
    }
}
