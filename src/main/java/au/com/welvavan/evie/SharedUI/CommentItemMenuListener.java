/*
 * Click handler bound to one comment that opens that comment's report dialog in the context of the
 * clicked view.
 */
package au.com.welvavan.evie.SharedUI;

import android.view.View;

import comments.CommentItem;

class CommentItemMenuListener implements View.OnClickListener {
	final CommentActivity activity;
	final CommentItem item;

	CommentItemMenuListener(CommentActivity commentActivity,
			CommentItem commentEntry) {
		activity = commentActivity;
		item = commentEntry;
	}

	@Override
	public void onClick(View view) {
		item.showReportDialog(view.getContext());
	}
	
}
