package app.ui2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.AppDriver;

/** Page type 100: every child page laid out one after another, in their order. */
@RunWith(RobolectricTestRunner.class)
public class TableLayoutFragmentTest {

    @Test
    public void laysOutEveryChildPage() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1100, 1000);
        assertTrue(SessionDetailFragmentTest.top(app) instanceof TableLayoutFragment);
        String screen = app.screen();
        int first = screen.indexOf("\"Posters: rural clinics\"");
        int second = screen.indexOf("\"Posters: health apps\"");
        assertTrue(screen, first > 0 && second > first);
        assertTrue(screen, screen.contains("\"Tue 6 Oct, 12:30\"") && screen.contains("\"Posters on apps that help patients.\""));
    }
}
