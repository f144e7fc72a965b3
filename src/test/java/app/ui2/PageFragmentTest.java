package app.ui2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.AppDriver;

/** Page type 531: a markup page read from an address. */
@RunWith(RobolectricTestRunner.class)
public class PageFragmentTest {

    @Test
    public void markupPageShowsThePageReadFromItsAddress() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1217, 1200);
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"The centre is a ten minute walk from Parramatta station.\""));
        assertTrue(screen, screen.contains("CircleTextView \"Parking on Church Street\""));

        app.open(1217, 1201);
        screen = app.screen();
        assertTrue("an empty page shows the no-data view " + screen, screen.contains("#def_message_image"));
        assertFalse(screen, screen.contains("Parking on Church Street"));
    }
}
