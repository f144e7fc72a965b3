package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.BaseModuleFragment;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppUtils;
import profile.BookmarkStore;
import run.AppDriver;

/** A session of the programme opens as its detail page (template 22 with feature 7 is page type 532). */
@RunWith(RobolectricTestRunner.class)
public class SessionDetailFragmentTest {

    @Test
    public void showsTheSessionAndTogglesItsBookmark() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(20, 1000);
        app.tap("Keynote: Care close to home");
        app.waitFor(1000);
        assertTrue(top(app) instanceof SessionDetailFragment);
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Mon 5 Oct, 9:00am - 10:00am\""));
        assertTrue(screen, screen.contains("#session_text_room \"Main hall\"") && screen.contains("#session_text_speaker \"Dr Ana Ruiz\""));
        for (String item : new String[] {"Favourite", "Notes", "Feedback", "Comments", "Location"}) {
            assertTrue(item + "\n" + screen, screen.contains("\"" + item + "\""));
        }

        app.tap("Favourite");
        assertTrue(BookmarkStore.isFlagged(app.activity(), 22, 1000));
        app.tap("Favourite");
        assertFalse(BookmarkStore.isFlagged(app.activity(), 22, 1000));
    }

    @Test
    public void aSpeakerOfTheSessionOpensTheSpeakersPage() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(20, 1000);
        app.tap("Keynote: Care close to home");
        app.waitFor(1000);
        app.tap("Community health research");
        app.waitFor(1000);
        BaseModuleFragment speaker = (BaseModuleFragment) top(app);
        assertEquals(28, speaker.getTemplateId());
        assertEquals(1000, speaker.getModuleId());
    }

    /** Page/Details: the comments another delegate posted and the live session's status (interactive.json: 1621 on now). */
    @Test
    public void showsTheCommentCountAndTheLiveSessionsStatus() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        JSONObject comment = AppConfig.buildDefaultJson(app.activity());
        comment.put("profileId", "2c7e9a14-6d3b-4e5f-8a21-b0c9d8e7f615");
        comment.put("refTemplateId", 22);
        comment.put("refModuleId", 1620);
        comment.put("text", "Looking forward to the panel");
        assertTrue(AppUtils.postJsonObject(comment, ApiConfig.getCommentAddUrl()).getInt("response") == 200);

        app.open(22, 1620);
        String screen = app.screen();
        assertTrue(screen, screen.contains("#is_button_header \"Live session\"") && screen.contains("#is_button_subheader \"On now\""));
        assertTrue(screen, screen.contains("BadgeView \"1\""));
    }

    /** The attended item records the session as a scan (Tracking/AddProfileScan) and takes it back (Tracking/RemoveScan). */
    @Test
    public void attendedMarksTheSessionOnTheServerAndUnmarksIt() throws Exception {
        AppDriver app = MenuFragmentTest.openSpringSignedIn();
        app.open(22, 1620);

        app.tap("Attended");
        app.tap("OK");
        assertTrue(app.screen(), app.screen().contains("\"The session is marked attended.\""));
        assertTrue(attended(app).contains("{\"moduleId\":1620}"));
        app.tap("OK");

        // reopened, the page learns it is attended and still shows its live session's status
        app.open(22, 1620);
        assertTrue(app.screen(), app.screen().contains("#is_button_subheader \"On now\""));
        app.tap("Attended");
        app.tap("OK");
        assertTrue(app.screen(), app.screen().contains("\"The session is no longer marked attended.\""));
        assertFalse(attended(app).contains("{\"moduleId\":1620}"));
    }

    /**
     * Comments: the comments bundle's page (template 220), given the session in its view model; its
     * form posts a comment as the signed-in delegate (the constants the app writes), and the thread shows it.
     */
    @Test
    public void commentsOpenTheCommentsPageOfTheSession() throws Exception {
        AppDriver app = MenuFragmentTest.openSpringSignedIn();
        app.open(22, 1000);
        app.tap("Comments");
        app.waitFor(1000);
        assertTrue(top(app) instanceof WebPageFragment);
        String url = shadowOf(app.findView(WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/bundles/shared/index.html?bundle=comments&moduleId=1"));
        File bundle = new File(url.substring("file://".length(), url.indexOf("shared/index.html")), "comments");
        assertTrue("the bundle was downloaded", new File(bundle, "index.html").isFile());
        String model = AppUtils.readFileText(new File(bundle, "ViewModel-1.js").getPath());
        assertTrue(model, model.contains("\"RefTemplateId\":22") && model.contains("\"RefModuleId\":1000"));

        String page = AppUtils.readFileText(new File(bundle, "index.html").getPath());
        assertTrue(page, page.contains("name=\"text\"") && page.contains("Send</button>") && page.contains("\"/Comment/\" + endpoint"));
        String constants = AppUtils.readFileText(new File(bundle, "../shared/welvavan.constants.js").getPath());
        JSONObject c = new JSONObject(constants.substring(constants.indexOf('{'), constants.lastIndexOf('}') + 1));
        JSONObject comment = new JSONObject().put("projectId", c.get("projectId")).put("deviceId", c.get("deviceId"))
                .put("profileId", c.get("profileId")).put("refTemplateId", 22).put("refModuleId", 1000).put("text", "Great keynote");
        assertTrue(AppUtils.postJsonObject(comment, c.getString("apiRoot") + "/Comment/Add").getInt("response") == 200);
        String thread = AppUtils.postJsonObject(comment.put("text", ""), c.getString("apiRoot") + "/Comment/Thread").toString();
        assertTrue(thread, thread.contains("\"displayName\":\"Alex Morgan\"") && thread.contains("\"comment\":\"Great keynote\""));
    }

    /** The sessions the server holds as attended by the signed-in delegate. */
    static String attended(AppDriver app) throws Exception {
        JSONObject request = AppConfig.buildDefaultJson(app.activity());
        request.put("templateId", 22);
        return AppUtils.postJsonObject(request, ApiConfig.getProfileScansForTemplateUrl()).getJSONArray("scans").toString();
    }

    static Fragment top(AppDriver app) {
        java.util.List<Fragment> fragments = ((FragmentActivity) app.activity()).getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }
}
