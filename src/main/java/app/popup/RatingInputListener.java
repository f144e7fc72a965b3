/*
 * Callback with one method, onAction, which takes no arguments and returns nothing.
 */
package app.popup;

public interface RatingInputListener {
    void onAction();
}
