package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui2.SignIn;
import run.AppDriver;
import server.DeviceApi;

/** A kiosk's code (sk~kioskId) scanned in the event: the signed-in delegate's badge prints there (Kiosk/CreatePrintJob). */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    static final String KIOSK = "c41e7a09-5b2d-4f3e-8a61-9d0b2e7f4c18";
    static final String ALEX = "9b1f3c5d-2e4a-4f6b-8c7d-1a2b3c4d5e6f";

    @Test
    public void aScannedKioskPrintsTheSignedInDelegatesBadge() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        int before = DeviceApi.of(AppDriver.server()).printJobs().size();

        // signed out: the app asks the user to sign in and sends nothing
        app.tap("Scan a code");
        app.scan("sk~" + KIOSK);
        app.waitFor(1000);
        assertTrue(app.screen(), app.screen().contains("You must be signed in to use this feature."));
        assertEquals(before, DeviceApi.of(AppDriver.server()).printJobs().size());
        app.tap("OK");

        app.open(1420, 1420);
        app.tap("Sign in");
        SignIn.through(app, "alex.morgan@example.org", "forum2026");
        app.back();
        app.tap("Scan a code");
        app.scan("sk~" + KIOSK);
        app.waitFor(1500);
        assertTrue(app.screen(), app.screen().contains("The badge of Alex Morgan is printing at the registration desk kiosk."));
        List<Map<String, Object>> jobs = DeviceApi.of(AppDriver.server()).printJobs();
        assertEquals(before + 1, jobs.size());
        assertEquals(KIOSK, jobs.get(before).get("kioskId"));
        assertEquals(ALEX, jobs.get(before).get("profileId"));
    }
}
