/*
 * Single no-argument callback interface whose implementers are notified through onAction.
 */
package app.popup;

public interface ActionListener {
    public void onAction();
}
