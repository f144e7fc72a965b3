package au.com.welvavan.evie.SharedUI;

import android.view.View;

import app.comments.CommentEntry;

/**
 * Tapping a comment row finishes the screen with that comment's profileId.
 */
class CommentItemClickListener implements View.OnClickListener {
	final CommentActivity activity;
	final CommentEntry item;

	CommentItemClickListener(CommentActivity commentActivity,
			CommentEntry currentComment) {
		activity = commentActivity;
		item = currentComment;
	}

	@Override
	public void onClick(View view) {
    	activity.finishWithProfile(item.profileId);               
	}
}
