package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.AppDriver;

/** Page type 200: HTML pages written inline (sub type 100), under a parent's style (102) or at an address (101). */
@RunWith(RobolectricTestRunner.class)
public class HtmlContentFragmentTest {

    @Test
    public void inlinePageShowsItsBodyUnderItsStyle() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1200, 1200);
        assertTrue(app.screen().contains("\"Visitor information\""));
        String html = shadowOf(app.findView(WebView.class)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("h2{color:#00897B}</style>"));
        assertTrue(html, html.contains("<div class='main-wrapper'><h2>Visitor information</h2><p>The centre opens at 8:00"));
    }

    @Test
    public void addressPageExpandsItsPlaceholdersAndChildPageTakesItsParentsStyle() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1201, 1200);
        assertEquals("http://www.springforum.example/venue?os=android", shadowOf(app.findView(WebView.class)).getLastLoadedUrl());

        app.open(1202, 1200);
        String html = shadowOf(app.findView(WebView.class)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h2>Accessibility</h2>"));
        assertTrue("the parent's style", html.contains("h2{color:#00897B}"));
        assertFalse("not its own", html.contains("#B71C1C"));
    }
}
