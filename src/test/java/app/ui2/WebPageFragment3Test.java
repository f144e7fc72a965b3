package app.ui2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.menu2.MainMenuFragmentTest;
import run.AppDriver;

/** Page type 502 with feature 4017 (the Riverside Design Week): the newer inbox, Messaging/Conversations, opens a chat. */
@RunWith(RobolectricTestRunner.class)
public class WebPageFragment3Test {

    static final String PROJECT = "6b1d4f8e-2a7c-4e93-8d05-c3f1a9b7e264";
    static final String MIA = "0c9e3b57-2d8a-4f14-b6c3-e5a7f1d9b248";
    static final String NOAH = "7a1f5d93-e6c2-4b08-a4d7-9c3e8b2f1a56";
    static final String NOAH_PROFILE = "b8d4f1a6-3c5e-4a27-9e80-1f6b2d7c4e95";

    @Test
    public void theInboxListsTheDelegatesConversationsAndOpensOne() throws Exception {
        // the week asks a delegate to sign in before it opens
        AppDriver app = MainMenuFragmentTest.openRiverside();
        // Noah writes to Mia with his chat page's form
        AppDriver.post(AppDriver.server().url() + "api/Messaging/Chat?partnerId=" + MIA + "&projectId=" + PROJECT + "&profileId=" + NOAH_PROFILE,
                "text=Shall+we+meet+at+studio+4%3F");

        app.open(1222, 2213);
        assertTrue(app.screen(), app.screen().contains("\"Inbox\""));
        WebView inbox = app.findView(WebView.class);
        String url = shadowOf(inbox).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppDriver.server().url() + "api/Messaging/Conversations?projectId=" + PROJECT));
        String page = app.page();
        assertTrue(page, page.contains("Noah Patel</a> <span class=\"last\">Shall we meet at studio 4?</span>"));

        app.link("Noah Patel");
        app.waitFor(700);
        String chat = shadowOf((WebView) app.find("web_webview")).getLastLoadedUrl();
        assertTrue(chat, chat.contains("Messaging/Chat?partnerId=" + NOAH + "&"));
    }
}
