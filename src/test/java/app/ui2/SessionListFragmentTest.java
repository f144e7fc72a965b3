package app.ui2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.BoothRepository;
import app.model.Module;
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

    /** Tracking/AddProfileScan from the menu's scanner, then Page/Details on the tracked poster page (feature 1101). */
    @Test
    public void scanningThePostersCodeRecordsTheVisitAndThePageShowsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1420, 1420);
        app.tap("Sign in");
        app.signIn("tom.baker@example.org", "baker-tom");
        app.back();

        app.open(1101, 1001);
        assertTrue(app.screen(), app.screen().contains("\"Attended\""));
        assertFalse(BoothRepository.getStatus(app.activity(), new Module(1001, 1101)).visited);
        app.back();

        app.tap("Scan a code");
        app.scan("sc~SHF-POSTERS-APPS");
        assertTrue(app.screen(), app.screen().contains("\"Code scanned\"") && app.screen().contains("\"Visit recorded: Posters: health apps\""));
        app.tap("portal_large_msg_title");

        app.open(1101, 1001);
        assertTrue(BoothRepository.getStatus(app.activity(), new Module(1001, 1101)).visited);
        assertFalse(BoothRepository.getStatus(app.activity(), new Module(1000, 1101)).visited);
    }
}
