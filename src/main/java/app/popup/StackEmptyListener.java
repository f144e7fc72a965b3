/*
 * Callback that CardStackView calls from pop once its last card has been removed.
 */
package app.popup;

public interface StackEmptyListener {

    void onStackEmpty();
}
