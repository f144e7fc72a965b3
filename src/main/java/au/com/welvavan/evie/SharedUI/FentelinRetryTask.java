/*
 * Retry callback that FentelinActivity posts after an out-of-memory render; it calls showStep
 * again.
 */
package au.com.welvavan.evie.SharedUI;

class FentelinRetryTask implements Runnable {
	final FentelinActivity activity;

	FentelinRetryTask(FentelinActivity fentelinActivity) {
		activity = fentelinActivity;
	}

	@Override
	public void run() {
		activity.showStep();
	}
}
