/*
 * Send-button handler for the post status screen: hides the keyboard, then looks up the
 * comment_text field and sends its current text through sendComment.
 */
package au.com.welvavan.evie.SharedUI;

import android.view.View;
import android.widget.EditText;

import au.com.welvavan.stmary.R;

class PostStatusSendClickListener implements View.OnClickListener {
	final PostStatusActivity activity;

	PostStatusSendClickListener(PostStatusActivity postStatusActivity) {
		activity = postStatusActivity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboard(v);
		activity.sendComment(((EditText)activity.findViewById(R.id.comment_text)).getText().toString());
	}
}
