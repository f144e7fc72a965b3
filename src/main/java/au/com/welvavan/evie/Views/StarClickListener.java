package au.com.welvavan.evie.Views;

import android.view.View;

/**
 * Sets the rating to the tapped star and tells the bar's input listener.
 */
class StarClickListener implements View.OnClickListener {
	final StarRatingBar bar;

	StarClickListener(StarRatingBar starRatingBar) {
		bar = starRatingBar;
	}

	@Override
	public void onClick(View view) {
		bar.setSelectedIndex(view);
		if (bar.inputListener != null) {
			bar.inputListener.onAction();
		}
	}
}
