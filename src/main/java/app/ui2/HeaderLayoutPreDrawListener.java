package app.ui2;

import android.view.ViewTreeObserver;

/**
 * Runs once before the first draw to push the scroll view below the header and subheader.
 */
class HeaderLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
 final ProfileFragment	owner;

		HeaderLayoutPreDrawListener(ProfileFragment	owner)
		{super();
		this.owner	=	owner;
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
         owner.webView.setTranslationY(translation);
         owner.webView.getViewTreeObserver().removeOnPreDrawListener(this);
         // Bottom padding equals the offset plus section spacing, so the last content can scroll
         // clear of the shifted area.
         owner.webView.setPadding(0, 0, 0,translation + owner.sectionSpacing );  
         // Returning false cancels this frame, which is then redrawn with the new translation.
         return false;
      }
}
