package app.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * After the first layout, sizes the list's spacer row to the header plus subheader, so the first
 * item starts below them, records the header height for the parallax, and then removes itself.
 */
class ModuleFetcher implements ViewTreeObserver.OnPreDrawListener {
    final FilterableListFragment fragment;

    ModuleFetcher(FilterableListFragment fragment) {
        this.fragment = fragment;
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
