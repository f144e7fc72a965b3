/*
 * Send-button handler that reads the comment box's current text as a string and passes it to the
 * activity's sendComment.
 */
package au.com.welvavan.evie.SharedUI;

import android.view.View;

class CommentSendClickListener implements View.OnClickListener {
	final CommentActivity activity;

	@Override
	public void onClick(View v) {
		activity.sendComment(activity.commentText.getText().toString());
	}

	CommentSendClickListener(CommentActivity commentActivity) {
		activity = commentActivity;
	}
}
