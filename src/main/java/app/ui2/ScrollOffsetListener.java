/*
 * Moves the header up at half the scroll speed while the subheader follows the scroll until its
 * offset reaches scaleFactor minus toolbarHeight, with fadeView fading in over that range.
 */
package app.ui2;

import android.view.View;

import app.popup.LayoutChangeListener;

class ScrollOffsetListener implements LayoutChangeListener
{
    final WebContentFragment owner;
    final int toolbarHeight;
    final View fadeView;

    @Override
    public void onChildLayout(View child, int xstart, int ystart, int xend, int yend)
    {
        if (owner.headerFragment == null) return;
        // Overscroll gives a negative ystart, which is clamped to 0.
        int scrolly = Math.max(0, ystart);
        child = owner.headerFragment.getView();
        child.setTranslationY(-scrolly / 2f);
        // With scaleFactor 300 and toolbarHeight 56, scrolly 122 gives subheader -122 and alpha
        // 0.5; past 244 it stays at -244 with alpha 1.
        if (scrolly > owner.scaleFactor - toolbarHeight)
        {
            owner.subheaderLayout.setTranslationY(-owner.scaleFactor + toolbarHeight);
            fadeView.setAlpha(1);
        }
        else
        {
            owner.subheaderLayout.setTranslationY(-scrolly);
            if (toolbarHeight > 0)
            {
                fadeView.setAlpha(scrolly / (float)(owner.scaleFactor - toolbarHeight));
            }
        }
    }

    ScrollOffsetListener(WebContentFragment owner, int toolbarHeight, View fadeView)
    {
        this.owner = owner;
        this.toolbarHeight = toolbarHeight;
        this.fadeView = fadeView;
    }
}
