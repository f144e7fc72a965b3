package app.ui2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.AppDriver;

/** Page type 101: one page built from its template's content groups. */
@RunWith(RobolectricTestRunner.class)
public class SessionListFragmentTest {

    @Test
    public void buildsThePageFromItsTemplate() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1101, 1000);
        assertTrue(SessionDetailFragmentTest.top(app) instanceof SessionListFragment);
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Mon 5 Oct, 12:30\"") && screen.contains("\"Posters from clinics outside the cities.\""));
        assertFalse(screen, screen.contains("health apps"));
    }
}
