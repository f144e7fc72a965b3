/*
 * Click handler for a comment's profile view; like CommentItemClickListener, it ends the comment
 * screen through finishWithProfile with that comment's publicProfileId.
 */
package au.com.welvavan.evie.SharedUI;

import android.view.View;

import comments.CommentItem;

class CommentProfileClickListener implements View.OnClickListener {
	final CommentActivity activity;
	final CommentItem item;

	CommentProfileClickListener(CommentActivity commentActivity,
			CommentItem currentComment) {
		activity = commentActivity;
		item = currentComment;
	}

	@Override
	public void onClick(View view) {
		activity.finishWithProfile(item.publicProfileId);
	}
}
