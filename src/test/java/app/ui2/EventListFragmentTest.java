package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.template.StartedIntents;
import run.AppDriver;

/** Page type 522: a list of other events read from an address, each with a link to its website. */
@RunWith(RobolectricTestRunner.class)
public class EventListFragmentTest {

    @Test
    public void eventListShowsEachEventsDatesAndOpensItsWebsite() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1221, 1200);
        String screen = app.screen();
        assertTrue("one day: one date " + screen, screen.contains("\"Community Nursing Day\"") && screen.contains("\"Thu Nov 12, 2026\""));
        assertTrue("days: a range " + screen, screen.contains("\"Fri Nov 20, 2026 - Sun Nov 22, 2026\""));

        StartedIntents.take();
        View button = app.find("Event website");
        while (!button.isClickable()) button = (View) button.getParent();
        button.performClick();
        Intent browser = StartedIntents.only();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.springforum.example/events/nursing-day", browser.getDataString());
    }
}
