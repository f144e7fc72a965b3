package app.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.ModuleUtils;
import run.AppDriver;

/** A scanned delegate's badge (a code the event's badge patterns match): Profile/PublicIdFromBadgeRef, then the page 2/1/9000-9001 names. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    static final String PRIYA = "8e3f1b62-9c4d-4a7e-b5f0-2d6a1c8e4b37";
    static final String TOM = "c1a9e4d7-2b58-4f36-8d0e-9f7b6a5c4e21";

    static String scan(AppDriver app, String code) throws Exception {
        app.tap("Scan a code");
        app.scan(code);
        app.waitFor(1500);
        return shadowOf(app.findView(WebView.class)).getLastLoadedUrl();
    }

    @Test
    public void aScannedBadgeOpensThatDelegatesProfileAndConnectsThem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");

        // a badge printed without a badge reference: "sb~" and the internal reference
        String url = scan(app, "sb~1002");
        assertTrue(url, url.startsWith("https://people.springforum.example/profile?") && url.contains("publicProfileId=" + PRIYA));
        assertTrue(ModuleUtils.getEnabledAppIds(app.activity()).contains(PRIYA));

        app.back();
        url = scan(app, "SHF-1003");
        assertTrue(url, url.contains("publicProfileId=" + TOM));
    }
}
