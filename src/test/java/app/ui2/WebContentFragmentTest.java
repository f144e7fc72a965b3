package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.AppDriver;

/** Page type 450 (template 451): a web page at an address or from a bundle, or native markup. */
@RunWith(RobolectricTestRunner.class)
public class WebContentFragmentTest {

    @Test
    public void webPageLoadsItsAddressWithThePagesQueryBeforeTheAnchor() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(451, 1200);
        assertTrue(app.screen().contains("\"Discussion wall\""));
        String url = shadowOf(app.findView(WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://wall.springforum.example/board?os=android&"));
        assertTrue(url, url.endsWith("#latest"));
        assertTrue(url, url.contains("currentTemplateId=451") && url.contains("currentModuleId=1200") && url.contains("isOnline=true"));
    }

    @Test
    public void nativeMarkupBundleAndInsecureAddressEachTakeTheirOwnPath() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(451, 1201);
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Our partners\"") && screen.contains("\"Parramatta Allied Health Network\""));
        assertNull("native layout has no web view", app.findView(WebView.class));

        app.open(451, 1203);
        String url = shadowOf(app.findView(WebView.class)).getLastLoadedUrl();
        assertTrue("the downloaded bundle's page: " + url, url.startsWith("file:///") && url.contains("/bundles/forum-venue-guide/index.html?"));

        app.open(451, 1202);
        assertTrue(app.screen().contains("#alert_message \"This page is not secure, so it can't be opened.\""));
        app.tap("OK");
        WebView page = app.findView(WebView.class);
        assertFalse("an http page isn't loaded", String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("http:"));
    }
}
