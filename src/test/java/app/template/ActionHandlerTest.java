package app.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.BaseActivity;
import app.ui.BaseModuleFragment;
import run.AppDriver;

/** Gate modules (templates 950-953) a page is opened through. */
@RunWith(RobolectricTestRunner.class)
public class ActionHandlerTest {

    /** Gate 952 (Tracking/ProfileScansForTemplate): the prize draw 25/1030 needs a scan of the rural clinics posters. */
    @Test
    public void theScanGateShowsItsOtherPageUntilTheDelegateScannedThePosters() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1420, 1420);
        app.tap("Sign in");
        app.signIn("priya.raman@example.org", "heart-lung");
        app.back();

        app.open(25, 1030);
        String refused = app.screen();
        assertTrue(refused, refused.contains("\"Visit the posters first\"") && !refused.contains("Poster prize draw"));
        app.back();

        app.tap("Scan a code");
        app.scan("sc~SHF-POSTERS-RURAL");
        app.tap("portal_large_msg_title");
        app.open(25, 1030);
        String opened = app.screen();
        assertTrue(opened, opened.contains("\"Poster prize draw\""));
        assertFalse(opened, opened.contains("Visit the posters first"));
    }

    /** Gate 950 (LoginDialog mode 5): the speakers' lounge 25/2390, from the menu's "More" > "Pages", opens for its PIN as given (string 3: case counts). */
    @Test
    public void thePinGateRefusesAWrongPinAndOpensThePageForTheRightOne() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.tap("More");
        app.tap("Pages");
        app.tap("Speakers' lounge");
        app.type("login_code", "lounge26");
        app.tap("login_ok");
        assertTrue(app.screen(), app.screen().contains("#login_header \"Speakers' lounge\""));

        app.type("login_code", "Lounge26");
        app.tap("login_ok");
        app.waitFor(1000);
        assertFalse(app.screen(), app.screen().contains("#login_code"));
        BaseModuleFragment page = (BaseModuleFragment) ((BaseActivity) app.activity()).getTopFragment();
        assertEquals(25, page.getTemplateId());
        assertEquals(2390, page.getModuleId());
    }
}
