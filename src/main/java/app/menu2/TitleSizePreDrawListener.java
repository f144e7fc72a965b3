/*
 * Checks the menu title once, on its first pre-draw, and shrinks it to 20sp when it wraps onto
 * more than one line.
 */
package app.menu2;

import android.view.ViewTreeObserver;

class TitleSizePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final InteractiveSessionMenuFragment fragment;
    @Override
    public boolean onPreDraw() {
        fragment.titleView.getViewTreeObserver().removeOnPreDrawListener(this);
        if (fragment.titleView.getLineCount() > 1) {
            fragment.titleView.setTextSize(2, 20);
        }
        // Returning false cancels this draw, so the next pass uses the new size.
        return false;
    }

    TitleSizePreDrawListener(InteractiveSessionMenuFragment fragment) {
        this.fragment = fragment;
    }
}
