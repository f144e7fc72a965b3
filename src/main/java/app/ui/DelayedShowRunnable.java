package app.ui;

import android.webkit.JavascriptInterface;

import app.bridge.WebMessageHandler;

/**
 * The "$callback" object the page script calls; each message goes to the bridge.
 */
class DelayedShowRunnable {
    final WebMessageHandler bridge;

    DelayedShowRunnable(WebMessageHandler bridge) {
        this.bridge = bridge;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        bridge.postMessage(message, true);
    }
}
