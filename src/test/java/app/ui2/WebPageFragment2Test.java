package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppConfig;
import app.util.ApiConfig;
import run.AppDriver;

/** Page type 502: the device's message conversations, a web page of the event's API. */
@RunWith(RobolectricTestRunner.class)
public class WebPageFragment2Test {

    @Test
    public void messagesPageLoadsTheConversationsOfThisDevice() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1222, 1200);
        String url = shadowOf(app.findView(WebView.class)).getLastLoadedUrl();
        assertEquals(AppDriver.server().url() + "api/Message/Conversations?" + AppConfig.buildQueryString(app.activity()), url);
    }
}
