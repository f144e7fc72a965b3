/*
 * Callback with a single no-argument method, onComplete.
 */
package app.gmsclient;

public interface CompletionCallback
{
	void onComplete();
}
