package app.template;

/**
 * Receives the outcome of an action.
 */
public interface ResultCallback {

	void onFallback();
	
	void onStart();
	
	void onResult(int action, int argument);
	
	void onCancel();	
}
