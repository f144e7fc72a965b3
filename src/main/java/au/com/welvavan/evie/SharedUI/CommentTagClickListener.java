/*
 * Opens the full-size image named by the clicked view's tag; the tag must be a String or the cast
 * throws.
 */
package au.com.welvavan.evie.SharedUI;

import android.view.View;

class CommentTagClickListener implements View.OnClickListener {
	final CommentActivity activity;

	CommentTagClickListener(CommentActivity commentActivity) {
		activity = commentActivity;
	}

	@Override
	public void onClick(View view) {
		activity.openFullImage((String) view.getTag());
	}
}
