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

import app.ui2.MenuFragmentTest;
import au.com.welvavan.stmary.R;
import run.AppDriver;

/** Template 140 (the networking page, 140/1490) opens only once Profile/IsValid finds the delegate's profile complete. */
@RunWith(RobolectricTestRunner.class)
public class TemplateNavigatorTest {

    @Test
    public void aCompleteProfileOpensThePage() throws Exception {
        AppDriver app = MenuFragmentTest.openSpringSignedIn("alex.morgan@example.org", "forum2026");
        app.open(140, 1490);
        assertTrue(app.screen(), app.screen().contains("\"Meet other delegates\""));
    }

    @Test
    public void aProfileWithoutItsContactNumberIsAskedToFillItIn() throws Exception {
        AppDriver app = MenuFragmentTest.openSpringSignedIn("priya.raman@example.org", "heart-lung");
        app.open(140, 1490);
        Dialog popup = ShadowDialog.getLatestDialog();
        String url = shadowOf((WebView) popup.findViewById(R.id.webview_popup_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppDriver.server().url() + "api/Profile/Unfilled?"));
        assertFalse(app.screen(), app.screen().contains("Meet other delegates"));
    }
}
