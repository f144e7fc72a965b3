package app.ui2;

import android.view.ViewTreeObserver;

/**
 * sets aspect ratio for header and subheader combined
 */
class AspectRatioListener implements ViewTreeObserver.OnPreDrawListener {
    final WebPageFragment parent;

    /**
     * constructor
     *
     * @param webPageFragment parent fragment
     */
    AspectRatioListener(WebPageFragment webPageFragment) {
        this.parent = webPageFragment;
    }

    @Override
    public boolean onPreDraw() {
        // calculate aspect ratio for header and subtitle (combined)
        float headerWidth = parent.headerFragment.getView().getWidth();
        float subtitleHeight = parent.headerFragment.getView().getHeight();
        if (parent.subheaderLayout != null) {
            subtitleHeight += parent.subheaderLayout.getHeight();
        }
        // Ratio is height over width, e.g. header 200 plus subheader 100 over width 1000 gives
        // 0.3; a zero width gives infinity or NaN.
        parent.zoomScale = subtitleHeight / headerWidth;
        // remove listener
        parent.contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        // stop processing
        return false;
    }
}
