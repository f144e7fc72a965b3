/*
 * Runnable that closes the post status screen by calling finish on it.
 */
package au.com.welvavan.evie.SharedUI;

class PostStatusFinishRunnable implements Runnable {
	final PostStatusActivity activity;

	PostStatusFinishRunnable(PostStatusActivity postStatusActivity) {
		activity = postStatusActivity;
	}

	@Override
	public void run() {
		activity.finish();
	}

}
