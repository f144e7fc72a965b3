package app.popup;

import static app.ui2.MenuFragmentTest.openSpringSignedIn;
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

/** Profile/Unfilled: the networking page (140/1490) asks a delegate for the required fields they left empty, then opens. */
@RunWith(RobolectricTestRunner.class)
public class WebPopupDialog2Test {

    @Test
    public void theMissingFieldsAreAskedForStoredAndThePageOpens() throws Exception {
        // Casey Nguyen has no organisation or contact number
        AppDriver app = openSpringSignedIn("casey.nguyen@example.org", "casey-n-26");
        app.open(140, 1490);

        Dialog popup = ShadowDialog.getLatestDialog();
        WebView webView = popup.findViewById(R.id.webview_popup_webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppDriver.server().url() + "api/Profile/Unfilled?projectId="));
        String form = app.page();
        assertTrue(form, form.contains("name=\"organisation\"") && form.contains("name=\"contactNumber\"") && !form.contains("name=\"position\""));

        // one field still missing: the form again
        assertTrue(app.submit("organisation=Western+Sydney+TAFE&contactNumber=").contains("name=\"contactNumber\""));
        app.submit("contactNumber=0412345678");
        app.waitFor(1500);
        assertFalse(popup.isShowing());
        assertTrue(app.screen(), app.screen().contains("\"Meet other delegates\""));
    }
}
