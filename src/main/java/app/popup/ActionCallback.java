/*
 * Callback with one method, invoked to signal that an action finished.
 */
package app.popup;

public interface ActionCallback {
	public void onDone();
}
