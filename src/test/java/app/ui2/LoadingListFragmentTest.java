package app.ui2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.AppDriver;

/** Page type 503: the tweets that match the page's search (Twitter/Search). */
@RunWith(RobolectricTestRunner.class)
public class LoadingListFragmentTest {

    @Test
    public void tweetPageListsTheTweetsOfItsSearch() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1223, 1200);
        String screen = app.screen();
        assertTrue(screen, screen.contains("#list_title \"Lena Park (@lenapark)\""));
        assertTrue(screen, screen.contains("#list_subtitle \"Room 2 is packed for the neighbourhood health talk #SpringForumLive\""));
        assertFalse("not in the search", screen.contains("Coffee queue"));
    }
}
