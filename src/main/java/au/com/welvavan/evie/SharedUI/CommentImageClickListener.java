/*
 * Click handler for the comment image button: hides the empty-comments notice, then opens the
 * activity's image picker.
 */
package au.com.welvavan.evie.SharedUI;

import android.view.View;

class CommentImageClickListener implements View.OnClickListener {
	final CommentActivity activity;

	CommentImageClickListener(CommentActivity commentActivity) {
		activity = commentActivity;
	}

	@Override
	public void onClick(View view) {
		activity.hideNoComments();
		activity.pickImage();
	}
}
