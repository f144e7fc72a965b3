package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppUtils;
import au.com.welvavan.stmary.R;
import run.AppDriver;

/** The event's terms (Profile/Eula): a delegate who has not accepted them is shown them when the event opens. */
@RunWith(RobolectricTestRunner.class)
public class WebPopupDialogTest {

    // Sam Lee, the one forum delegate who has not accepted the terms
    static final String SAM = "7f5b2d90-1e4c-4a3b-8c6d-e2f1a0b9c874";

    @Test
    public void theTermsShowWhenTheEventOpensAndAcceptingThemKeepsTheDelegateSignedIn() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1420, 1420);
        app.tap("Sign in");
        app.signIn("sam.lee@example.org", "sam-lee-1");
        // back to the portal and into the event again: the menu asks Update/Minor
        app.back();
        app.tap("Back to all events");
        app.waitFor(1500);
        app.tap("loader_button_all");
        app.tap("Spring Health Forum 2026");
        app.waitFor(6000);

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        WebView webView = popup.findViewById(R.id.webview_popup_webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppDriver.server().url() + "api/Profile/Eula?projectId="));
        assertTrue(app.page().contains("By using the Spring Health Forum app you agree to these terms."));

        // Accept: the page's form, then its callback link through the popup's WebViewClient
        app.submit("accept=1");
        app.waitFor(500);
        assertFalse(popup.isShowing());
        assertEquals(SAM, AppConfig.getInstance(app.activity()).profileKey);
        JSONObject poll = AppUtils.postJsonObject(AppConfig.buildDefaultJson(app.activity()), ApiConfig.getUpdateMinorUrl());
        assertFalse(poll.toString(), poll.has("requireEulaAcceptance"));
    }
}
