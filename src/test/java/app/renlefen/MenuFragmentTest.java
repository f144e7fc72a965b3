package app.renlefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import au.com.welvavan.evie.TabletUI.TabletRootView;
import run.AppDriver;

/** The tablet menu column (menu type 0 on tablets), as the Spring Health Forum shows it. */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    /** What the detail column beside the menu shows. */
    static String details(AppDriver app) {
        String screen = app.screen();
        return screen.substring(screen.indexOf("#def_tablet_details"));
    }

    @Test
    public void aTappedRowOpensItsModuleBesideTheMenu() throws Exception {
        AppDriver app = AppDriver.openListedEvent(true, "Spring Health Forum 2026");
        assertEquals(TabletRootView.class, app.activity().getClass());
        app.tap("Getting here");
        app.waitFor(1000);
        assertTrue(details(app), details(app).contains("\"Getting here\""));
    }

    @Test
    public void tapsWithinTwoSecondsOfATapAreIgnoredAndTheNotificationsRowCarriesTheBadge() throws Exception {
        AppDriver app = AppDriver.openListedEvent(true, "Spring Health Forum 2026");
        ViewGroup notificationsRow = (ViewGroup) app.find("Notifications").getParent();
        assertEquals("label, icon and the new-notifications badge", 3, notificationsRow.getChildCount());

        app.tap("Getting here");
        app.tap("Visitor info");
        app.waitFor(500);
        assertFalse(details(app), details(app).contains("\"Visitor info\""));

        Thread.sleep(2000);
        app.tap("Visitor info");
        app.waitFor(1000);
        assertTrue(details(app), details(app).contains("\"Visitor info\""));
    }

    @Test
    public void aboutInTheSettingsBarOpensBesideTheMenuAndClosesTheBar() throws Exception {
        AppDriver app = AppDriver.openListedEvent(true, "Spring Health Forum 2026");
        View bar = app.activity().findViewById(au.com.welvavan.stmary.R.id.tm_settings_bar);
        app.tap("tm_settings");
        assertEquals(View.VISIBLE, bar.getVisibility());
        app.tap("tm_settings_about");
        app.waitFor(1000);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertTrue(details(app), details(app).contains("\"About this app\""));
    }
}
