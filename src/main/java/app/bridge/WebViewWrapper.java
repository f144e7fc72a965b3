package app.bridge;

/**
 * Runs a script in a web view.
 */
public interface WebViewWrapper {
    void evaluate(String script);
}
