package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Each time the list is laid out at a new width (its first layout, or a tablet card moved to another
 * column, whose header then scales to another height), sizes the list's spacer row to the header plus
 * subheader before the next draw, so the first item starts below them, records the header height for
 * the parallax, and then removes itself from the draw.
 */
class ModuleFetcher implements ViewTreeObserver.OnPreDrawListener, View.OnLayoutChangeListener {
    final FilterableListFragment fragment;

    ModuleFetcher(FilterableListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft) {
            v.getViewTreeObserver().addOnPreDrawListener(this);
        }
    }

    @Override
    public boolean onPreDraw() {
        int offset = 0;
        if (fragment.headerFragment != null) {
            offset = fragment.headerFragment.getView().getHeight();
            fragment.scaleFactor = offset;
        }
        if (fragment.subheaderLayout != null) {
            offset += fragment.subheaderLayout.getHeight();
        }
        ViewGroup.LayoutParams params = fragment.headerSpacer.getLayoutParams();
        params.height = offset;
        fragment.headerSpacer.setLayoutParams(params);
        fragment.listView.getViewTreeObserver().removeOnPreDrawListener(this);
        // The spacer changed size, so this frame is skipped and the next one is laid out with it.
        return false;
    }
}
