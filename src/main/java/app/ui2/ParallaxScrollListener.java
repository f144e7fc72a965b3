package app.ui2;

import android.view.View;

import app.popup.LayoutChangeListener;

/**
 * used to move header during scroll
 */
class ParallaxScrollListener implements LayoutChangeListener {
    // parent fragment
    final WebPageFragment parent;

    /**
     * constructor
     *
     * @param webPageFragment parent fragment
     */
    ParallaxScrollListener(WebPageFragment webPageFragment) {
        parent = webPageFragment;
    }

    @Override
    public void onChildLayout(View view, int l, int t, int r, int b) {
        // parallax offset for header only
        parent.headerFragment.setParallaxOffset(t);
        // offset subheader if we have one
        if (parent.subheaderLayout != null) {
            // if scrolled past the header, keep subheader at the top
            if (t >= parent.headerFragment.getView().getHeight()) {
                parent.subheaderLayout.setTranslationY(
                        -parent.headerFragment.getView().getHeight());
            } else {
                // set y position to scroll offset
                parent.subheaderLayout.setTranslationY(-t);
            }
        }
    }
}
