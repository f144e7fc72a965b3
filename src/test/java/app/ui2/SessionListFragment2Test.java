package app.ui2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppConfig;
import app.util.ProjectStore;
import run.AppDriver;

/** Page type 524: the profile's interactive sessions (InteractiveSession/All), grouped by status. */
@RunWith(RobolectricTestRunner.class)
public class SessionListFragment2Test {

    @Test
    public void sessionsShowGroupedByStatusAndAnUnresolvedOneOpensItsResults() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        // as after the attendee's login
        ProjectStore store = new ProjectStore();
        store.load(app.activity(), AppConfig.getInstance(app.activity()).projectId);
        store.delegateId = "9b1f3c5d-2e4a-4f6b-8c7d-1a2b3c4d5e6f";
        store.save(app.activity());

        app.open(1225, 1200);
        String screen = app.screen();
        int booked = screen.indexOf("\"Booked\""), unresolved = screen.indexOf("\"Unresolved clashes\""), cancelled = screen.indexOf("\"Cancelled\"");
        assertTrue(screen, booked >= 0 && booked < screen.indexOf("\"Writing a care plan\"") && screen.indexOf("\"Writing a care plan\"") < unresolved);
        assertTrue(screen, unresolved < screen.indexOf("\"Budgeting for clinics\"") && screen.indexOf("\"Budgeting for clinics\"") < cancelled);
        assertTrue(screen, cancelled < screen.indexOf("\"Evening walk\""));
        assertTrue(screen, screen.contains("\"Workshop stream\n1:30pm - 2:30pm\""));
        assertTrue("no empty groups " + screen, !screen.contains("Waiting list"));

        app.tap("Budgeting for clinics");
        assertTrue(app.screen().contains("#mapping_name \"Session results\""));
        String url = shadowOf(app.findView(WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppDriver.server().url() + "api/InteractiveSession/Results?sessionId=42&projectId="));
    }
}
