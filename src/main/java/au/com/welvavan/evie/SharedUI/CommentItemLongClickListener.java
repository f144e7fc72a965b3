/*
 * Long-press handler for the comment list; reads the CommentItem stored as the pressed row's tag
 * and opens the comment menu for it.
 */
package au.com.welvavan.evie.SharedUI;

import android.view.View;
import android.widget.AdapterView;

import comments.CommentItem;

class CommentItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final CommentActivity activity;

	CommentItemLongClickListener(CommentActivity commentActivity) {
		activity = commentActivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> listview, View view, int pos,
			long id) {
		// Any exception, such as a row whose tag is not a CommentItem, returns false, so the press
		// is not consumed and no menu appears.
		try {
			int templateId = activity.templateId;
			CommentItem currentComment = (CommentItem) view.getTag();
			activity.showCommentMenu(currentComment);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
