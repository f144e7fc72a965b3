package au.com.welvavan.evie.SharedUI;

import android.view.View;

import app.comments.CommentEntry;

/**
 * Opens the context menu for the bound comment entry.
 */
class CommentItemMenuListener implements View.OnClickListener {
	final CommentActivity activity;
	final CommentEntry item;

	CommentItemMenuListener(CommentActivity commentActivity,
			CommentEntry commentEntry) {
		activity = commentActivity;
		item = commentEntry;
	}

	@Override
	public void onClick(View view) {
		item.showMenu(view.getContext());
	}
	
}
