package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.AppDriver;
import server.LiveSessions;

/** The standalone live sessions screen: the event's sessions by status, each opening as its status allows. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveSessionStandaloneActivityTest {

    static AppDriver openStandalone() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.activity().startActivity(new Intent(app.activity(), InteractiveSessionStandaloneActivity.class));
        app.waitFor(3000);
        return app;
    }

    @Test
    public void listsTheSessionsByStatusAndOpensTheOneOnNow() throws Exception {
        AppDriver app = openStandalone();
        assertEquals(InteractiveSessionStandaloneActivity.class, app.activity().getClass());
        String screen = app.screen();
        assertTrue(screen, screen.indexOf("\"Finished\"") < screen.indexOf("\"Workshop: Health in the neighbourhood\""));
        assertTrue(screen, screen.indexOf("\"On now\"") < screen.indexOf("\"Closing panel Q&A\""));
        assertTrue(screen, screen.contains("Programme\n4:00pm - 5:00pm"));

        app.tap("Closing panel Q&A");
        app.waitFor(3000);
        assertEquals(InteractiveSessionActivity.class, app.activity().getClass());
        assertTrue(app.screen().contains("\"Which change would help your community most?\""));
    }

    @Test
    public void aClosedSessionOpensItsResultsPage() throws Exception {
        LiveSessions live = InteractiveSessionActivityTest.live();
        LiveSessions.Session workshop = live.session(InteractiveSessionActivityTest.PROJECT, 1623);
        live.setStatus(workshop, 3);
        try {
            AppDriver app = openStandalone();
            String screen = app.screen();
            assertTrue(screen, screen.indexOf("\"Closed\"") < screen.indexOf("\"Workshop: Health in the neighbourhood\""));
            app.tap("Workshop: Health in the neighbourhood");
            app.waitFor(2000);
            assertTrue(app.screen().contains("\"Session results\""));
            String url = shadowOf((WebView) app.find("map_holder")).getLastLoadedUrl();
            assertTrue(url, url.contains("InteractiveSession/Results?sessionId=1623&projectId=" + InteractiveSessionActivityTest.PROJECT));
            try (InputStream in = new URL(url).openStream()) {
                String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(page, page.contains("<h1>Workshop: Health in the neighbourhood</h1>"));
            }
        } finally {
            live.setStatus(workshop, 2);
        }
    }
}
