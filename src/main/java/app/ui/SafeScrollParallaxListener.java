/*
 * Scroll listener for the header parallax: the header rises at half the scroll distance while the
 * subheader follows the scroll until it pins. The overlay fades in over the same range. Unlike
 * ScrollParallaxListener, it returns early when there is no header fragment.
 */
package app.ui;

import android.view.View;

import app.popup.LayoutChangeListener;

class SafeScrollParallaxListener implements LayoutChangeListener {
    final View headerView;
    final int scrollOffset;
    final BaseModuleFragment fragment;

    SafeScrollParallaxListener(
            BaseModuleFragment fragment,
            int scrollOffset,
            View headerView) {
        this.fragment = fragment;
        this.scrollOffset = scrollOffset;
        this.headerView = headerView;
    }

    @Override
    public void onChildLayout(View v, int l, int t, int r, int b) {
        if (this.fragment.headerFragment == null) return;
        int n = Math.max(0, t);
        this.fragment.headerFragment.getView().setTranslationY((float) (-n) / 2.0f);
        // The range is scaleFactor minus the offset. Example: scaleFactor 300 and offset 100 give
        // 200. At t = 50 the subheader moves up 50 and the overlay alpha is 0.25; past 200 the
        // subheader pins at -200 and the overlay is opaque.
        if ((float) n > this.fragment.scaleFactor - (float) this.scrollOffset) {
            this.fragment.subheaderLayout.setTranslationY(
                    -this.fragment.scaleFactor + (float) this.scrollOffset);
            this.headerView.setAlpha(1.0f);
        } else {
            this.fragment.subheaderLayout.setTranslationY((float) (-n));
            if (this.scrollOffset > 0) {
                this.headerView.setAlpha((float) n / (this.fragment.scaleFactor -
                        (float) this.scrollOffset));
            }
        }
    }

}
