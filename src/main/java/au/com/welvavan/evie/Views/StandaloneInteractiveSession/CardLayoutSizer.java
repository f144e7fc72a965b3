/*
 * Sizes the card's three item views once the item container has a width, just before its first
 * draw. With a positive sizeMode they become three equal squares in a row. Otherwise each spans
 * the full width with a shorter height, which is shrunk further on short screens. Margins are set
 * to match each arrangement, and the params are reassigned at the end so the new sizes apply.
 */
package au.com.welvavan.evie.Views.StandaloneInteractiveSession;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.util.AppUtils;

class CardLayoutSizer implements ViewTreeObserver.OnPreDrawListener
{
	final InteractiveSessionCard card;
	final int sizeMode;

	CardLayoutSizer(InteractiveSessionCard card, int sizeMode)
	{
		this.card = card;
		this.sizeMode = sizeMode;
	}

	@Override
	public boolean onPreDraw()
	{
		// Removed first so the sizing runs only once, using the width measured for this first
		// pass.
		card.itemContainer.getViewTreeObserver().removeOnPreDrawListener(this);

		// view size / layout
		int viewWidth = card.itemContainer.getWidth();
		int paddingValue = AppUtils.dpToPx(16, card.getContext());

		// Room for three items with four paddings between and around them; for example, 1080 px
		// width with 16 dp = 48 px at density 3 gives (1080 - 192) / 3 = 296.
		int itemSize = (viewWidth - (paddingValue * 4)) / 3;
		LinearLayout.LayoutParams lpPolling = (LinearLayout.LayoutParams) card.pollingItem.getLayoutParams();
		LinearLayout.LayoutParams lpDisc = (LinearLayout.LayoutParams) card.discussionItem.getLayoutParams();
		LinearLayout.LayoutParams lpQanda = (LinearLayout.LayoutParams) card.qandaItem.getLayoutParams();

		// Zero or negative sizeMode gives stacked, full-width rows; any positive value gives the
		// row of squares.
		if ( sizeMode <= 0 )
		{
			// determine if we should make the squares smaller or not
			// when device height is at most 650dp
			DisplayMetrics displayMetrics = new DisplayMetrics();
			((Activity)card.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			float dpHeight = displayMetrics.heightPixels / displayMetrics.density;

			if ( dpHeight <= 650.0f )
			{
				// Shrinks row height by a third on screens of 650 dp or less; 296 becomes (int)
				// 198.32 = 198.
				itemSize = (int) (itemSize * 0.67f);
			}

			// Full width minus the left and right margins; 1080 - 96 = 984 in the example above.
			int fullItemSize = viewWidth - (paddingValue * 2);

			lpPolling.width = fullItemSize;
			lpPolling.height = itemSize;
			lpPolling.leftMargin = paddingValue;
			lpPolling.topMargin = paddingValue;
			lpPolling.bottomMargin = paddingValue;
			lpPolling.rightMargin = paddingValue;

			lpDisc.width = fullItemSize;
			lpDisc.height = itemSize;
			lpDisc.leftMargin = paddingValue;
			// Only the first row has a top margin; each row's bottom margin spaces it from the
			// next, so gaps are not doubled.
			lpDisc.topMargin = 0;
			lpDisc.bottomMargin = paddingValue;
			lpDisc.rightMargin = paddingValue;

			lpQanda.width = fullItemSize;
			lpQanda.height = itemSize;
			lpQanda.leftMargin = paddingValue;
			lpQanda.topMargin = 0;
			lpQanda.bottomMargin = paddingValue;
			lpQanda.rightMargin = paddingValue;
		}
		else if (sizeMode > 0 )
		{
			// In the row layout, right margins keep whatever value the params already held; only
			// left, top and bottom are set here.
			lpPolling.width = itemSize;
			lpPolling.height = itemSize;
			lpPolling.leftMargin = paddingValue;
			lpPolling.topMargin = paddingValue;
			lpPolling.bottomMargin = paddingValue;

			lpDisc.width = itemSize;
			lpDisc.height = itemSize;
			lpDisc.leftMargin = paddingValue;
			lpDisc.topMargin = paddingValue;
			lpDisc.bottomMargin = paddingValue;

			lpQanda.width = itemSize;
			lpQanda.height = itemSize;
			lpQanda.leftMargin = paddingValue;
			lpQanda.topMargin = paddingValue;
			lpQanda.bottomMargin = paddingValue;
		}

		card.pollingItem.setLayoutParams(lpPolling);
		card.discussionItem.setLayoutParams(lpDisc);
		card.qandaItem.setLayoutParams(lpQanda);
		// Returning false cancels the current draw pass, so the next pass draws with the updated
		// params.
		return false;
	}
}
