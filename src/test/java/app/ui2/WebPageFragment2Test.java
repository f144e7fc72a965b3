package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppConfig;
import run.AppDriver;

/** Page type 502: the signed-in delegate's conversations (Message/Conversations) from the account page, each opening its chat. */
@RunWith(RobolectricTestRunner.class)
public class WebPageFragment2Test {

    static final String PROJECT = "3f6c1a2e-8b4d-4c7a-9e15-6a2b7d9c0e41";
    static final String ALEX = "5d0a7c21-3b6e-4f89-a1c2-7e4b9d3f6a10";
    static final String PRIYA = "8e3f1b62-9c4d-4a7e-b5f0-2d6a1c8e4b37";
    static final String PRIYA_PROFILE = "2c7e9a14-6d3b-4e5f-8a21-b0c9d8e7f615";

    @Test
    public void messagesPageListsTheDelegatesConversationsAndOpensOne() throws Exception {
        AppDriver app = MenuFragmentTest.openSpringSignedIn();
        // Priya writes to Alex with her chat page's form
        AppDriver.post(AppDriver.server().url() + "api/Message/All?receiverId=" + ALEX + "&projectId=" + PROJECT + "&profileId=" + PRIYA_PROFILE,
                "text=Coffee+after+the+panel%3F");

        // the account page's inbox button (feature 4011) opens the messages page (70/1), titled by 70/1/1
        app.tap("Messages");
        app.waitFor(1000);
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Messages\"") && !screen.contains("\"Sign out\""));
        WebView inbox = app.findView(WebView.class);
        String url = shadowOf(inbox).getLastLoadedUrl();
        assertEquals(AppDriver.server().url() + "api/Message/Conversations?" + AppConfig.buildQueryString(app.activity()), url);
        String page = app.page();
        assertTrue(page, page.contains("Dr Priya Raman</a> <span class=\"last\">Coffee after the panel?</span>"));

        app.link("Dr Priya Raman");
        app.waitFor(700);
        String chat = shadowOf((WebView) app.find("map_holder")).getLastLoadedUrl();
        assertTrue(chat, chat.contains("Message/All?receiverId=" + PRIYA + "&"));
    }
}
