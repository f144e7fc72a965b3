package app.bridge;

/**
 * Action run by the "open" entry of a web page's bottom sheet in place of opening the page's URL
 * in the browser.
 */
public interface ButtonAction {
    void perform();
}
