/*
 * Runs once before drawing to shift the content layout below the header and subheader, and stores
 * the header height in scaleFactor for ScrollOffsetListener.
 */
package app.ui2;

import android.view.ViewTreeObserver;

import app.util.AppUtils;

class PreDrawLayoutListener implements ViewTreeObserver.OnPreDrawListener
{
    final WebContentFragment owner;

    @Override
    public boolean onPreDraw()
    {
        if (owner.getActivity() == null) return false;
        int topSpace = 0;
        if (owner.headerFragment != null)
        {
            int height = owner.headerFragment.getView().getHeight();
            topSpace += height;
            owner.scaleFactor = owner.headerFragment.getView().getHeight();
        }
        if (owner.subheaderLayout != null)
        {
            topSpace += owner.subheaderLayout.getHeight();
        }
        owner.contentLayout4.setTranslationY(topSpace);
        owner.contentLayout4.getViewTreeObserver().removeOnPreDrawListener(this);
        // Bottom padding of the offset plus 16dp keeps the end of the shifted content reachable.
        owner.contentLayout4.setPadding(0, 0, 0,
                topSpace + AppUtils.dpToPx(16, owner.getActivity()));
        // Returning false cancels this frame, so the content never draws at its old position.
        return false;
    }

    PreDrawLayoutListener(WebContentFragment owner)
    {
        this.owner = owner;
    }
}
