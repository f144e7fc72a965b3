/*
 * Click handler for a comment's action control: shows that comment's delete dialog and hands it a
 * CommentRefreshRunnable, which reloads the activity's comments when run.
 */
package au.com.welvavan.evie.SharedUI;

import android.view.View;

import comments.CommentItem;

class CommentItemActionListener implements View.OnClickListener {
	final CommentActivity activity;
	final CommentItem item;

	CommentItemActionListener(CommentActivity commentActivity,
			CommentItem currentComment) {
		activity = commentActivity;
		item = currentComment;
	}

	@Override
	public void onClick(View view) {
		item.showDeleteDialog(view.getContext(), new CommentRefreshRunnable(this));
	}
}
