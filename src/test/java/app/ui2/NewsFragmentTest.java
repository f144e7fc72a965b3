package app.ui2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.AppDriver;

/** Page type 500: the event's news articles (News/All). */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Test
    public void newsPageShowsTheEventsArticles() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1214, 1200);
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Forum news\""));
        assertTrue(screen, screen.indexOf("\"Registration desk opens early\"") < screen.indexOf("\"Mon 5 Oct, 7:30\""));
        assertTrue(screen, screen.contains("\"Afternoon workshops are held on level 2.\""));
    }
}
