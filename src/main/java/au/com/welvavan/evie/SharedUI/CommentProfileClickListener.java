package au.com.welvavan.evie.SharedUI;

import android.view.View;

import app.comments.CommentEntry;

/**
 * Tapping a profile finishes the screen with that profileId.
 */
class CommentProfileClickListener implements View.OnClickListener {
	final CommentActivity activity;
	final CommentEntry item;

	CommentProfileClickListener(CommentActivity commentActivity,
			CommentEntry currentComment) {
		activity = commentActivity;
		item = currentComment;
	}

	@Override
	public void onClick(View view) {
		activity.finishWithProfile(item.profileId);
	}
}
