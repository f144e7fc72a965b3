package au.com.welvavan.evie.SharedUI;

import android.view.View;

import app.comments.CommentEntry;

/**
 * Deletes the bound comment, then refreshes the list through CommentRefreshRunnable.
 */
class CommentItemActionListener implements View.OnClickListener {
	final CommentActivity activity;
	final CommentEntry item;

	CommentItemActionListener(CommentActivity commentActivity,
			CommentEntry currentComment) {
		activity = commentActivity;
		item = currentComment;
	}

	@Override
	public void onClick(View view) {
		item.delete(view.getContext(), new CommentRefreshRunnable(this));
	}
}
