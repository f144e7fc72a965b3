/*
 * Callback given to the delete dialog; it reloads comments through the activity held by its
 * CommentItemActionListener.
 */
package au.com.welvavan.evie.SharedUI;

class CommentRefreshRunnable implements Runnable {
	final CommentItemActionListener handler;

	CommentRefreshRunnable(CommentItemActionListener commentItemActionListener) {
		handler = commentItemActionListener;
	}

	@Override
	public void run() {
		handler.activity.loadComments();
	}
}
