/*
 * Handles a tap on a comment row's avatar: only when the adapter's context is a CommentActivity,
 * it fetches the comment at the stored position at click time and finishes the activity with that
 * commenter's public profile id.
 */
package comments;

import android.view.View;

import au.com.welvavan.evie.SharedUI.CommentActivity;

class CommentClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    final int position;

    @Override
    public void onClick(View v) {
        if (this.adapter.context instanceof CommentActivity) {
            CommentItem item = (CommentItem) this.adapter.getItem(this.position);
            ((CommentActivity) adapter.context).finishWithProfile(item.publicProfileId);
        }

    }

    CommentClickListener(CommentListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
