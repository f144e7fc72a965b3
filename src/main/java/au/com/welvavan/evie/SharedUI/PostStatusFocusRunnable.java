/*
 * Runs once the post status image layout is ready: reveals it from the given start point, sets the
 * comment field's hint from the configured menu strings, and asks the input method to show the
 * keyboard for that field.
 */
package au.com.welvavan.evie.SharedUI;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import au.com.welvavan.stmary.R;

import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;

class PostStatusFocusRunnable implements Runnable {
	final PostStatusActivity activity;
	final RelativeLayout layout;
	final int startX;
	final int startY;

	PostStatusFocusRunnable(PostStatusActivity postStatusActivity, RelativeLayout imageLayout, int x, int y) {
		activity = postStatusActivity;
		layout = imageLayout;
		startX = x;
		startY = y;
	}

	@Override
	public void run() {
		AppUtils.revealViewAt(layout, startX, startY);
		EditText comment = (EditText)activity.findViewById(R.id.comment_text);
		comment.setHint(AppConfig.getInstance(activity.getApplicationContext()).getMenuString(AppLogger.CODE_711));
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT makes this an implicit request, which the system may decline, leaving the
        // keyboard hidden.
        imm.showSoftInput(comment, InputMethodManager.SHOW_IMPLICIT);                
	}
}
