/*
 * One-shot pre-draw hook that pushes the scrolling content below the header and subheader once
 * their heights are known. It also stores the header height as scaleFactor for the parallax
 * listener.
 */
package app.ui;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.util.AppUtils;

class ProfileLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final SwipeRefreshBaseFragment fragment;

    ProfileLayoutPreDrawListener(SwipeRefreshBaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        int offset = 0;
        if (fragment.headerFragment != null) {
            offset = fragment.headerFragment.getView().getHeight();
            fragment.scaleFactor = fragment.headerFragment.getView().getHeight();
        }

        LinearLayout subheader = fragment.subheaderLayout;
        if (subheader != null) {
            offset += subheader.getHeight();
        }
        fragment.contentLayout3.setTranslationY(offset);
        // Removing itself makes the hook run once, and returning false cancels this frame so the
        // next draw uses the new offset. Example: a 200 px header and a 48 px subheader give an
        // offset of 248, with bottom padding of 248 plus 16 dp.
        fragment.contentLayout3.getViewTreeObserver().removeOnPreDrawListener(this);
        fragment.contentLayout3.setPadding(
                0, 0, 0, offset + AppUtils.dpToPx(16, fragment.getActivity()));
        return false;
    }
}
