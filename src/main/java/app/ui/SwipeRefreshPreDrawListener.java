/*
 * One-shot pre-draw hook for ContentFragment that moves contentLayout2 below the header and
 * subheader and stores the header height as scaleFactor. It follows the same steps as
 * ProfileLayoutPreDrawListener but first checks that the fragment is attached.
 */
package app.ui;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.util.AppUtils;

class SwipeRefreshPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final ContentFragment fragment;

    SwipeRefreshPreDrawListener(ContentFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        // When the fragment is detached it returns false without removing itself, so that frame is
        // cancelled and the hook runs again on the next pre-draw.
        if (this.fragment.getActivity() == null) {
            return false;
        }
        int offset = 0;
        if (this.fragment.headerFragment != null) {
            offset = this.fragment.headerFragment.getView().getHeight();
            this.fragment.scaleFactor = this.fragment.headerFragment.getView()
                    .getHeight();
        }

        LinearLayout subheader = this.fragment.subheaderLayout;
        if (subheader != null) {
            offset += subheader.getHeight();
        }
        this.fragment.contentLayout2.setTranslationY(offset);
        // Removing itself here makes the offset apply once, and returning false redraws with the
        // new translation.
        this.fragment.contentLayout2.getViewTreeObserver().removeOnPreDrawListener(this);
        this.fragment.contentLayout2.setPadding(
                0, 0, 0, offset + AppUtils.dpToPx(16, this.fragment.getActivity()));
        return false;
    }
}
