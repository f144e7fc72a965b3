/*
 * Callback with one method that delivers a single string result.
 */
package app.popup;

public interface StringCallback {
	public void onResult(String value);
}
