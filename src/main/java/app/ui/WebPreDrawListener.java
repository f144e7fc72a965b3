package app.ui;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * After the first layout, records the header height for the parallax and the share of the page
 * width that the header and subheader cover, which the padding script puts above the page body.
 */
class WebPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final BaseWebFragment fragment;

    WebPreDrawListener(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        int offset = 0;
        if (fragment.headerFragment != null) {
            offset = fragment.headerFragment.getView().getHeight();
            fragment.scaleFactor = offset;
        }
        LinearLayout subheader = fragment.subheaderLayout;
        if (subheader != null) {
            offset += subheader.getHeight();
        }
        int width = fragment.contentLayout.getWidth();
        if (width > 0) {
            fragment.zoomScale = (float) offset / width;
        }
        fragment.contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
