/*
 * Click handler bound to one comment: ends the comment screen through finishWithProfile, passing
 * that comment's publicProfileId.
 */
package au.com.welvavan.evie.SharedUI;

import android.view.View;

import comments.CommentItem;

class CommentItemClickListener implements View.OnClickListener {
	final CommentActivity activity;
	final CommentItem item;

	CommentItemClickListener(CommentActivity commentActivity,
			CommentItem currentComment) {
		activity = commentActivity;
		item = currentComment;
	}

	@Override
	public void onClick(View view) {
    	activity.finishWithProfile(item.publicProfileId);               
	}
}
