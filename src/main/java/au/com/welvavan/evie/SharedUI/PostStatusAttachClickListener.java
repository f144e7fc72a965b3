/*
 * Attach-button handler for the status post screen: hides the soft keyboard from the clicked view,
 * then opens the image picker.
 */
package au.com.welvavan.evie.SharedUI;

import android.view.View;

class PostStatusAttachClickListener implements View.OnClickListener {
	final PostStatusActivity activity;

	PostStatusAttachClickListener(PostStatusActivity postStatusActivity) {
		activity = postStatusActivity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboard(v);
		activity.pickImage();
	}

}
