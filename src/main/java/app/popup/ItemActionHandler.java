/*
 * Callbacks from a login dialog: selecting an item returns a boolean, and a changed item reports
 * whether it failed.
 */
package app.popup;

public interface ItemActionHandler {
    public boolean onItemSelect(LoginDialog dialog, int id);
    public void onItemChanged(LoginDialog dialog, int id, boolean failed);
}
