/*
 * Delivers one JavaScript evaluation result to its ResultCallback when run; JsCallbackHost hands
 * it to its executor so the callback runs on the Handler's thread.
 */
package app.jsbridge;

import app.bridge.ResultCallback;

class CallbackRunnable implements Runnable {
    final JsCallbackHost host;
    final ResultCallback listener;
    final String result;

    CallbackRunnable(JsCallbackHost jsCallbackHost, ResultCallback listener, String result) {
        this.host = jsCallbackHost;
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        listener.onResult(result);
    }
}
