/*
 * Reveals the post status image layout from its top-left corner at 0, 0; it is skipped while the
 * layout is null.
 */
package au.com.welvavan.evie.SharedUI;

import app.util.AppUtils;

class PostStatusLayoutRunnable implements Runnable {
	final PostStatusActivity activity;

	PostStatusLayoutRunnable(PostStatusActivity postStatusActivity) {
		activity = postStatusActivity;
	}

	@Override
	public void run() {
		if (activity.imageLayout != null) {
			AppUtils.revealViewAt(activity.imageLayout, 0, 0);
		}
	}
}
