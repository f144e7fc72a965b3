package app.ui2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.AppDriver;

/** Page type 300: the module's children as a list; a row opens its page. */
@RunWith(RobolectricTestRunner.class)
public class ListPageFragmentTest {

    @Test
    public void listsTheChildrenAndOpensOne() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1300, 1000);
        String screen = app.screen();
        assertTrue(screen, screen.contains("#list_title \"Masterclass: Writing grants\"") && screen.contains("#list_subtitle \"Tue 6 Oct, 14:00\""));
        app.tap("Masterclass: Running a clinic");
        app.waitFor(1000);
        assertTrue(SessionDetailFragmentTest.top(app) instanceof SessionDetailFragment);
        assertTrue(app.screen().contains("\"Masterclass: Running a clinic\""));
    }
}
