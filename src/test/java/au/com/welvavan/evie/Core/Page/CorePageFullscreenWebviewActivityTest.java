package au.com.welvavan.evie.Core.Page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import au.com.welvavan.evie.PhoneUI.PhoneMain;
import run.AppDriver;

/** Page type 461: a web page on a screen of its own, with a back arrow that closes it. */
@RunWith(RobolectricTestRunner.class)
public class CorePageFullscreenWebviewActivityTest {

    @Test
    public void fullScreenPageLoadsItsAddressAndItsArrowClosesIt() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1213, 1200);
        assertEquals(CorePageFullscreenWebviewActivity.class, app.activity().getClass());
        assertEquals("https://floor.springforum.example/live", shadowOf(app.findView(WebView.class)).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, app.activity().getRequestedOrientation());
        assertEquals("arrow on the right", "Swipe left to show the return button", ShadowToast.getTextOfLatestToast());
        app.tap("full_screen_back_text");
        assertEquals(PhoneMain.class, app.activity().getClass());
    }
}
