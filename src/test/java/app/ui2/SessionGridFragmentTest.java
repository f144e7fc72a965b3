package app.ui2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import profile.BookmarkStore;
import run.AppDriver;

/** Page type 510 as module 2: the bookmarked sessions under their day, days and times in order. */
@RunWith(RobolectricTestRunner.class)
public class SessionGridFragmentTest {

    @Test
    public void listsTheBookmarkedSessionsByDayAndTime() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        BookmarkStore.setFlag(app.activity(), 22, 1005, true);   // Tue 11:00
        BookmarkStore.setFlag(app.activity(), 22, 1000, true);   // Mon 9:00
        BookmarkStore.setFlag(app.activity(), 22, 1004, true);   // Tue 9:30
        BookmarkStore.setFlag(app.activity(), 22, 1001, false);  // unflagged: not listed
        app.tap("My sessions");
        app.waitFor(1000);
        String screen = app.screen();
        int monday = screen.indexOf("\"2026-10-05\"");
        int keynote = screen.indexOf("\"Keynote: Care close to home\"");
        int tuesday = screen.indexOf("\"2026-10-06\"");
        int schools = screen.indexOf("\"Mental health in schools\"");
        int ageing = screen.indexOf("\"Ageing well\"");
        // each day's first row carries the day's sticky header
        assertTrue(screen, keynote >= 0 && keynote < monday && monday < schools && schools < tuesday && tuesday < ageing);
        assertFalse(screen, screen.contains("Morning tea"));

        app.tap("Ageing well");
        app.waitFor(1000);
        assertTrue(SessionDetailFragmentTest.top(app) instanceof SessionDetailFragment);
    }
}
