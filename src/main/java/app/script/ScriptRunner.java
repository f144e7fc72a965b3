package app.script;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONTokener;

import app.callback.MessageCallback;

/**
 * Runs a module's JavaScript in a hidden WebView. The script sends output with
 * app.postMessage(text); the value the script ends with, when it is a string, is sent too.
 * Messages reach the callback on the main thread. Must be called on the main thread.
 */
public class ScriptRunner {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ScriptRunner(Context context) {
        this.context = context;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void run(final String source, final MessageCallback callback) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Bridge(callback), "app");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.evaluateJavascript(source, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (value == null) {
                            return;
                        }
                        try {
                            Object result = new JSONTokener(value).nextValue();
                            if (result instanceof String) {
                                callback.onMessage((String) result);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });
        webView.loadUrl("about:blank");
    }

    /**
     * The script's "app" object; its calls come on the WebView's bridge thread.
     */
    class Bridge {
        final MessageCallback callback;

        Bridge(MessageCallback callback) {
            this.callback = callback;
        }

        @JavascriptInterface
        public void postMessage(final String message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMessage(message);
                }
            });
        }
    }
}
