/*
 * Picasso callback for the full-image screen: on success it hides the loading text, and on error
 * it replaces that text with a fixed English error message.
 */
package au.com.welvavan.evie.SharedUI;

import android.view.View;

import com.squareup.picasso.Callback;

class FullImageLoadListener implements Callback {
	final FullImageActivity activity;

	@Override
	public void onError(Exception e) {
		activity.loadingText.setText("Error Loading Image");
	}

	@Override
	public void onSuccess() {
		activity.loadingText.setVisibility(View.GONE);
	}

	FullImageLoadListener(FullImageActivity fullImageActivity) {
		activity = fullImageActivity;
	}
}
