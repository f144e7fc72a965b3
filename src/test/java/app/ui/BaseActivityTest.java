package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.ApiConfig;
import app.util.ModuleUtils;
import run.AppDriver;
import server.DeviceApi;

/**
 * Codes scanned in the event: a kiosk's (sk~kioskId) prints the signed-in delegate's badge there (Kiosk/CreatePrintJob);
 * a delegate's badge (a code the event's badge patterns match) goes through Profile/PublicIdFromBadgeRef to the page
 * 2/1/9000-9001 names.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    static final String KIOSK = "c41e7a09-5b2d-4f3e-8a61-9d0b2e7f4c18";
    static final String ALEX = "9b1f3c5d-2e4a-4f6b-8c7d-1a2b3c4d5e6f";
    static final String PRIYA = "8e3f1b62-9c4d-4a7e-b5f0-2d6a1c8e4b37";
    static final String TOM = "c1a9e4d7-2b58-4f36-8d0e-9f7b6a5c4e21";

    static String scan(AppDriver app, String code) throws Exception {
        app.tap("Scan a code");
        app.scan(code);
        app.waitFor(1500);
        return shadowOf(app.findView(WebView.class)).getLastLoadedUrl();
    }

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
        app.signIn("alex.morgan@example.org", "forum2026");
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

    @Test
    public void aScannedBadgeOpensThatDelegatesProfileAndConnectsThem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");

        // a badge printed without a badge reference: "sb~" and the internal reference
        String url = scan(app, "sb~1002");
        assertTrue(url, url.startsWith(AppDriver.server().secureUrl() + "api/Profile/Public?") && url.contains("publicProfileId=" + PRIYA));
        String page = AppDriver.readable(app.page());
        assertTrue(page, page.startsWith("Dr Priya Raman\nCardiologist\nSt Mary Hospital"));
        assertTrue(ModuleUtils.getEnabledAppIds(app.activity()).contains(PRIYA));

        app.back();
        url = scan(app, "SHF-1003");
        assertTrue(url, url.contains("publicProfileId=" + TOM));
    }

    @Test
    public void aBadgeScannedWhenTheServerCannotBeReachedLeavesTheAppRunning() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        String api = ApiConfig.getBaseUrl();
        ApiConfig.setBaseUrl("http://127.0.0.1:1/");
        try {
            app.tap("Scan a code");
            app.scan("SHF-1003");
            app.waitFor(1500);
        } finally {
            ApiConfig.setBaseUrl(api);
        }
        // no answer: the page the badge opens is still shown, without a profile
        assertTrue(app.screen(), app.screen().contains("\"Delegate profile\""));
    }
}
