package app.template;

/**
 * Reports progress as iteration out of count, then completion.
 */
public interface LoadCallback {

	void onProgress(int iteration, int count);
	
	void onComplete();
}
