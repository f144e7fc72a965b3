/*
 * Scroll listener installed by SwipeRefreshBaseFragment that moves the header and subheader and
 * fades in the overlay as the content scrolls. Negative positions are clamped to 0 so that
 * overscroll does not push the header down.
 */
package app.ui;

import android.view.View;

import app.popup.LayoutChangeListener;

class ScrollParallaxListener implements LayoutChangeListener {
    final View headerView;
    final int scrollOffset;
    final SwipeRefreshBaseFragment fragment;

    ScrollParallaxListener(
            SwipeRefreshBaseFragment fragment, int scrollOffset, View headerView) {
        this.fragment = fragment;
        this.scrollOffset = scrollOffset;
        this.headerView = headerView;
    }

    @Override
    public void onChildLayout(View view, int l, int t, int r, int b) {
        int n = Math.max(0, t);
        // There is no null check here, so a missing header fragment throws.
        this.fragment.headerFragment.getView().setTranslationY((float) (-n) / 2.0f);
        if ((float) n > this.fragment.scaleFactor - (float) this.scrollOffset) {
            this.fragment.subheaderLayout.setTranslationY(
                    -this.fragment.scaleFactor + (float) this.scrollOffset);
            this.headerView.setAlpha(1.0f);
        } else {
            this.fragment.subheaderLayout.setTranslationY((float) (-n));
            if (this.scrollOffset > 0) {
                // The alpha rises linearly from 0 to 1 as the scroll goes from 0 to scaleFactor
                // minus the offset.
                this.headerView.setAlpha((float) n / (this.fragment.scaleFactor -
                        (float) this.scrollOffset));
            }
        }
    }

}
