/*
 * Reveals the comment screen's image layout from a point at x 0 and 170 dp down; does nothing
 * while the layout is null.
 */
package au.com.welvavan.evie.SharedUI;

import app.util.AppUtils;

class CommentLayoutRunnable implements Runnable {
	final CommentActivity activity;

	CommentLayoutRunnable(CommentActivity commentActivity) {
		activity = commentActivity;
	}

	@Override
	public void run() {
		if (activity.imageLayout != null) {
			AppUtils.revealViewAt(activity.imageLayout, 0, AppUtils.dpToPx(170, activity));
		}
	}
}
