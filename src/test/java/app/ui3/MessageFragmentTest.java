package app.ui3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.BaseActivity;
import app.ui2.MenuFragmentTest;
import run.AppDriver;

/** Messages to a delegate: the profile's "Send a message" opens app.ui3.MessageFragment on Message/All. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Test
    public void sendAMessageOpensTheConversationWithThatDelegate() throws Exception {
        AppDriver app = MenuFragmentTest.openSpringSignedIn();
        ((BaseActivity) app.activity()).openProfileFromActivity(app.activity(), "8e3f1b62-9c4d-4a7e-b5f0-2d6a1c8e4b37", 1);
        app.waitFor(1500);
        app.tap("Send a message");
        app.waitFor(1000);

        String url = shadowOf((WebView) app.find("map_holder")).getLastLoadedUrl();
        assertTrue(url, url.contains("Message/All?receiverId=8e3f1b62-9c4d-4a7e-b5f0-2d6a1c8e4b37&"));
        // the page's form: the message is kept and shown in the conversation
        String page = app.submit("text=See+you+at+the+panel");
        assertTrue(page, page.contains("Dr Priya Raman") && page.contains("<li class=\"sent\">See you at the panel</li>"));
    }
}
