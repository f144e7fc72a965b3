/*
 * Object exposed to page JavaScript; its annotated method forwards each evaluated result and its
 * callback id to the Java-side ResultListener.
 */
package app.jsbridge;

import android.webkit.JavascriptInterface;

import app.bridge.ResultListener;

public class JsBridge {

    private final ResultListener callback;

    public JsBridge(final ResultListener callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void returnResultToJava(String result, int callbackId) {
        callback.onResult(result, callbackId);
    }

}
