package app.jsbridge;

import android.content.Context;
import android.util.Base64;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.bridge.ResultListener;
import app.bridge.WebViewWrapper;

import java.nio.charset.StandardCharsets;

/**
 * A web view that is never shown: it runs scripts, and the page hands each result back through
 * the "appJsEvaluator" object (a JsBridge) to the listener.
 */
public class JsWebView implements WebViewWrapper {

    private final WebView webView;

    public JsWebView(Context context, ResultListener listener) {
        webView = new WebView(context);
        webView.setWillNotDraw(true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.addJavascriptInterface(new JsBridge(listener), "appJsEvaluator");
    }

    /**
     * Loads the script as the body of a page of its own.
     */
    @Override
    public void evaluate(String script) {
        String html = "<script>" + script + "</script>";
        String data = Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        webView.loadData(data, "text/html; charset=utf-8", "base64");
    }
}
