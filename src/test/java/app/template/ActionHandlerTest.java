package app.template;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
