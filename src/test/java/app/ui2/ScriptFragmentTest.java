package app.ui2;

import static org.junit.Assert.assertTrue;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import run.AppDriver;

/** Page type 513: the module's script runs in a hidden web view and its result becomes the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptFragmentTest.ScriptWebView.class)
public class ScriptFragmentTest {

    /** Robolectric's web view runs no JavaScript: this one keeps the last script handed to any web view. */
    @Implements(WebView.class)
    public static class ScriptWebView extends ShadowWebView {
        static String script;
        static ValueCallback<String> callback;

        /** The blank page the script runs on loads, so the "app" object is there. */
        @Implementation
        @Override
        protected void loadUrl(String url) {
            if ("about:blank".equals(url)) performSuccessfulPageLoadClientCallbacks();
            super.loadUrl(url);
        }

        @Implementation
        @Override
        protected void evaluateJavascript(String source, ValueCallback<String> resultCallback) {
            super.evaluateJavascript(source, resultCallback);
            script = source;
            callback = resultCallback;
        }
    }

    @Test
    public void scriptPageRunsTheModulesScriptAndShowsWhatItReturns() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1218, 1200);
        String script = ScriptWebView.script;
        assertTrue(script, script.startsWith("var profile = {}\nfunction main() { return \"=Hello \" + (profile.firstName || \"visitor\")"));
        assertTrue(script, script.endsWith("}\nmain();"));

        // the web view's part: main() returned this string, handed over JSON-encoded
        ScriptWebView.callback.onReceiveValue(JSONObject.quote("=Hello visitor\nYour sessions are in the Programme."));
        app.waitFor(300);
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Hello visitor\"") && screen.contains("\"Your sessions are in the Programme.\""));
    }
}
