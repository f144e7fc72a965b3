package app.contactform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.AppDriver;

/** The go pack page (605/2002): the steps picked for the crisis plan, and where the pack is kept. */
@RunWith(RobolectricTestRunner.class)
public class ImportOptionsFragmentTest {

    @Test
    public void pickedStepsAndThePacksPlaceReachTheCrisisPlan() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(605, 2002);
        app.tap("Torch");
        app.type("inputValue", "Store room 2");
        app.back();

        app.open(605, 2002);
        assertEquals("Store room 2", ((android.widget.EditText) app.find("inputValue")).getText().toString());
        app.back();
        app.open(603, 2003);
        app.tap("Start the crisis plan");
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Torch\"") && screen.contains("\"Store room 2\""));
        assertFalse("not picked", screen.contains("First aid kit"));
    }
}
