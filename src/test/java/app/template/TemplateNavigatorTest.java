package app.template;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import au.com.welvavan.stmary.R;
import run.AppDriver;

/** Template 140 (the networking page, 140/1490) opens only once Profile/IsValid finds the delegate's profile complete. */
@RunWith(RobolectricTestRunner.class)
public class TemplateNavigatorTest {

    static AppDriver signedIn(String email, String password) throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1420, 1420);
        app.tap("Sign in");
        app.signIn(email, password);
        return app;
    }

    @Test
    public void aCompleteProfileOpensThePage() throws Exception {
        AppDriver app = signedIn("alex.morgan@example.org", "forum2026");
        app.open(140, 1490);
        assertTrue(app.screen(), app.screen().contains("\"Meet other delegates\""));
    }

    @Test
    public void aProfileWithoutItsContactNumberIsAskedToFillItIn() throws Exception {
        AppDriver app = signedIn("priya.raman@example.org", "heart-lung");
        app.open(140, 1490);
        Dialog popup = ShadowDialog.getLatestDialog();
        String url = shadowOf((WebView) popup.findViewById(R.id.webview_popup_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppDriver.server().url() + "api/Profile/Unfilled?"));
        assertFalse(app.screen(), app.screen().contains("Meet other delegates"));
    }
}
