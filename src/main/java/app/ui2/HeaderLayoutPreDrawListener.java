package app.ui2;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs once before the next draw to push the scroll view's content below the header and subheader;
 * again each time the content is laid out at a new width (a tablet card moved to another column,
 * whose header then scales to another height).
 */
class HeaderLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener, View.OnLayoutChangeListener
{
 final ProfileFragment	owner;

		HeaderLayoutPreDrawListener(ProfileFragment	owner)
		{super();
		this.owner	=	owner;
		}

		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
		{if(right - left != oldRight - oldLeft)
		{
			v.getViewTreeObserver().addOnPreDrawListener(this);
		}
		}

		@Override
		public boolean onPreDraw()
		{int translation = 0;
		if(owner.headerFragment != null)
		{
			translation	+= owner.headerFragment.getHeight();
			// The header height is also kept as the scale factor for later scroll effects.
			owner.scaleFactor	= owner.headerFragment.getHeight();
		}
		if(owner.subheaderLayout != null)
		{
			translation	+= owner.subheaderLayout.getHeight();
		}
         owner.contentLayout2.setTranslationY(translation);
         owner.contentLayout2.getViewTreeObserver().removeOnPreDrawListener(this);
         // Bottom padding equals the offset plus section spacing, so the last content can scroll
         // clear of the shifted area.
         owner.contentLayout2.setPadding(0, 0, 0,translation + owner.sectionSpacing );  
         // Returning false cancels this frame, which is then redrawn with the new translation.
         return false;
      }
}
