package au.com.welvavan.evie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import au.com.welvavan.evie.PhoneUI.PhoneMain;
import au.com.welvavan.evie.TabletUI.TabletRootView;
import run.AppDriver;

/** The start: the portal, opening an event (list, access code, scanned code), the shells. */
@RunWith(RobolectricTestRunner.class)
public class LoaderTest {

    @Test
    public void portalListsTheBuildsEventsAndOpensTheChosenOneInThePhoneShell() throws Exception {
        AppDriver app = new AppDriver(false);
        app.tap("loader_button_all");
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Spring Health Forum 2026\""));
        assertTrue("an event only opened by code isn't listed", !screen.contains("Harbour"));
        app.tap("Spring Health Forum 2026");
        app.waitFor(6000);
        assertEquals(PhoneMain.class, app.activity().getClass());
        app.tap("Programme");
        assertTrue(app.screen().contains("\"Opening address\""));
    }

    @Test
    public void accessCodeOpensItsEventInTheTabletShell() throws Exception {
        AppDriver app = new AppDriver(true);
        app.tap("loader_button_code");
        app.type("loader_enter_code", "HARBOUR26");
        app.waitFor(4000);
        app.tap("Français");
        app.tap("CONTINUE");
        app.waitFor(6000);
        assertEquals(TabletRootView.class, app.activity().getClass());
        assertTrue(app.screen().contains("\"Guide du lieu\""));
    }
}
