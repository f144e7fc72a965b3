package app.ui2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.AppDriver;

/** Page type 519: an RSS feed's items, each opening its article. */
@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {

    @Test
    public void feedPageListsTheFeedsItemsAndOpensTheTappedOnesArticle() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1216, 1200);
        String screen = app.screen();
        assertTrue(screen, screen.indexOf("\"Keynote speaker announced\"") < screen.indexOf("\"Free shuttle from Parramatta station\""));
        assertTrue(screen, screen.contains("#list_subtitle \"By Venue services\nA shuttle runs every 15 minutes from 7:30."));

        app.tap("Free shuttle from Parramatta station");
        app.waitFor(1000);
        screen = app.screen();
        assertTrue(screen, screen.contains("TextView \"Free shuttle from Parramatta station\"") && screen.contains("TextView \"By Venue services\""));
        String html = shadowOf(app.findView(WebView.class)).getLastLoadDataWithBaseURL().data;
        assertTrue("no full content: the summary " + html, html.contains("<div class='main-wrapper'><p>A shuttle runs every 15 minutes from 7:30.</p></div>"));
    }
}
