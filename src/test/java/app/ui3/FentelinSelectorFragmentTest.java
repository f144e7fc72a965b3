package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import run.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class FentelinSelectorFragmentTest {

    @Test
    public void chosenPlacesOpenTheRouteStepByStep() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(160, 1850);
        app.waitFor(2000);
        System.out.println(app.screen());
        app.tap("wfs_button_start");
        System.out.println(app.screen());
        app.tap("Entrance");
        app.tap("wfs_button_dest");
        System.out.println(app.screen());
        app.tap("Room 10");
        app.tap("wfs_continue_arrow");
        app.waitFor(1000);
        System.out.println(app.screen());
        System.out.println(ShadowToast.getTextOfLatestToast());
    }
}
