/*
 * Deferred send that holds the comment text captured at creation and later passes it to
 * sendWithImage.
 */
package au.com.welvavan.evie.SharedUI;

class CommentTextRunnable implements Runnable {
	final CommentActivity activity;
	final String text;

	CommentTextRunnable(CommentActivity commentActivity, String textToSend) {
		activity = commentActivity;
		text = textToSend;
	}

	@Override
	public void run() {
		activity.sendWithImage(text);
	}
}
