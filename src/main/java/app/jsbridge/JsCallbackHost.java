/*
 * Runs JavaScript in a lazily created WebView and routes each result back to its caller. evaluate
 * escapes the source and wraps it in eval, reporting through appJsEvaluator.returnResultToJava
 * with an id. It stores the callback in a list at that index. onResult looks the callback up by id
 * and posts it through a Handler-backed executor.
 */
package app.jsbridge;

import android.content.Context;

import app.bridge.ResultCallback;
import app.bridge.ResultListener;
import app.bridge.WebViewWrapper;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class JsCallbackHost implements ResultListener {

    private final Context context;
    protected WebViewWrapper webView;
    private Executor executor;

    public JsCallbackHost(final Context context) {
        this.context = context;
        executor = new HandlerExecutor();
    }

    /**
     * Backslashes are escaped first so those added for quotes, line breaks and closing tags are
     * not doubled; it's becomes it\'s inside the single-quoted eval argument.
     */
    public static String buildScript(final String javascript, final int callbackId) {
        return String.format("%s.returnResultToJava(eval('%s'), %s);", "appJsEvaluator", escapeCarriageReturns(escapeNewlines(escapeClosingTags(escapeSingleQuotes(escapeBackslashes(javascript))))), Integer.valueOf(callbackId));
    }

    @Override
    public void onResult(String result, Integer callbackId) {
        // Id -1 marks an evaluation made without a callback.
        if (callbackId == -1) {
            return;
        }

        final ResultCallback callback = pendingCallbacks.get(callbackId);
        executor.execute(new CallbackRunnable(this, callback, result));
    }

    private final ArrayList<ResultCallback> pendingCallbacks = new ArrayList<>();

    public void evaluate(final String javascript, final ResultCallback callback) {
        // The id is the list size before adding, so it equals the callback's index; nothing
        // removes entries, keeping earlier ids valid.
        final int callbackId = pendingCallbacks.size();
        final int returnId = callback == null ? -1 : callbackId;
        String script = buildScript(javascript, returnId);

        if (callback != null) {
            pendingCallbacks.add(callback);
        }

        final WebViewWrapper wrapper = getWebView();
        wrapper.evaluate(script);
    }

    public WebViewWrapper getWebView() {
        if (webView == null) {
            webView = new JsWebView(context, this);
        }

        return webView;
    }

    public static String escapeCarriageReturns(String javascript) {
        return javascript.replace("\r", "\\r");
    }

    public static String escapeClosingTags(String javascript) {
        return javascript.replace("</", "<\\/");
    }

    public static String escapeNewlines(String javascript) {
        return javascript.replace("\n", "\\n");
    }

    public static String escapeSingleQuotes(String javascript) {
        return javascript.replace("'", "\\'");
    }

    public static String escapeBackslashes(String javascript) {
        return javascript.replace("\\", "\\\\");
    }

}
