package app.ui2;

import android.view.ViewTreeObserver;

import app.util.AppUtils;

/**
 * listener to set arrow image position off-screen (without repaint)
 */
class SlideInPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final FullScreenWebFragment parent;

    /**
     * constructor
     *
     * @param parent parent fragment
     */
    SlideInPreDrawListener(FullScreenWebFragment parent) {
        this.parent = parent;
    }

    @Override
    public boolean onPreDraw() {
        // remove before continuing
        parent.contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        // direction multiplier for slide in
        int direction = parent.arrowOnLeft ? -1 : 1;
        // move view off screen to start
        parent.backArrowView.animate().translationXBy(
                direction * (parent.backArrowView.getWidth() +
                        AppUtils.dpToPx(16, parent.getActivity()))).setDuration(0).start();
        // allow drawing to continue
        return true;
    }
}
