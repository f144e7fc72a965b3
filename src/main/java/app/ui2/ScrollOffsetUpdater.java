/*
 * One-shot pre-draw listener on the dates pager. It adds the header and subheader heights, takes
 * off 1 dp, and hands the total to the pager adapter, which must implement Navigable. Along the
 * way it stores the header height as the fragment's scaleFactor.
 */
package app.ui2;

import android.view.ViewTreeObserver;

import app.template.Navigable;
import app.util.AppUtils;

/**
 * Measures the header once after layout and passes its height to the pager.
 */
class ScrollOffsetUpdater implements ViewTreeObserver.OnPreDrawListener {
    final DatesPagerFragment fragment;

    @Override
    public boolean onPreDraw() {
        int height = 0;
        if (fragment.headerFragment != null) {
            height += fragment.headerFragment.getView().getHeight();
            // scaleFactor is the header height alone, without the subheader or the 1 dp.
            fragment.scaleFactor = fragment.headerFragment.getView().getHeight();
        }
        if (fragment.subheaderLayout != null) {
            height += fragment.subheaderLayout.getHeight();
        }
        // For example, a 300 px header, a 48 px subheader and 1 dp of 3 px give 345.
        height -= AppUtils.dpToPx(1, fragment.getActivity());
        ((Navigable) fragment.pager.getAdapter()).setHeaderHeight(height);
        // Removing itself stops the measure repeating. Returning false cancels this frame so the
        // next one draws with the new height.
        fragment.pager.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }

    ScrollOffsetUpdater(DatesPagerFragment fragment) {
        this.fragment = fragment;
    }
}
