package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppUtils;
import au.com.welvavan.stmary.R;
import run.AppDriver;

/** Page type 300: the module's children as a list; a row opens its page. */
@RunWith(RobolectricTestRunner.class)
public class ListPageFragmentTest {

    @Test
    public void listsTheChildrenAndOpensOne() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1300, 1000);
        String screen = app.screen();
        assertTrue(screen, screen.contains("#list_title \"Masterclass: Writing grants\"") && screen.contains("#list_subtitle \"Tue 6 Oct, 14:00\""));
        app.tap("Masterclass: Running a clinic");
        app.waitFor(1000);
        assertTrue(SessionDetailFragmentTest.top(app) instanceof SessionDetailFragment);
        assertTrue(app.screen().contains("\"Masterclass: Running a clinic\""));
    }

    @Test
    public void rowsOfATrackedTemplateShowTheVisitsTheServerHolds() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1420, 1420);
        app.tap("Sign in");
        app.signIn("priya.raman@example.org", "heart-lung");
        app.back();
        // the delegate's visit to the grants masterclass, recorded on the server from elsewhere
        JSONObject scan = AppConfig.buildDefaultJson(app.activity());
        scan.put("accessCode", "");
        scan.put("templateId", 22);
        scan.put("moduleId", 1020);
        assertEquals(200, AppUtils.postJsonObject(scan, ApiConfig.getAddProfileScanUrl()).getInt("response"));

        app.open(1300, 1000);
        assertEquals(R.drawable.icon_tracking, trackingIcon(app, "Masterclass: Writing grants"));
        assertEquals(R.drawable.icon_tracking_off, trackingIcon(app, "Masterclass: Running a clinic"));
    }

    @Test
    public void aListMovedToTheMiddleColumnOfATabletShowsItsRowsBelowItsHeader() throws Exception {
        AppDriver app = AppDriver.openListedEvent(true, "Spring Health Forum 2026");
        app.tap("More");
        app.waitFor(1500);
        app.tap("People");
        app.waitFor(1500);
        app.tap("Attendees");
        app.waitFor(1500);
        // the People list, now in the middle column, is wider and its header taller than when it opened
        int gap = belowSubheader(app.find("Attendees"));
        assertTrue(gap + " px below the name bar", gap >= 0);
    }

    /** How far the view's top lies below the bottom of its page's name bar (def_subheader), on the screen. */
    static int belowSubheader(View view) {
        View page = view;
        while (page.getId() != R.id.def_main_content) page = (View) page.getParent();
        View subheader = page.findViewById(R.id.def_subheader);
        int[] viewAt = new int[2];
        int[] subheaderAt = new int[2];
        view.getLocationOnScreen(viewAt);
        subheader.getLocationOnScreen(subheaderAt);
        return viewAt[1] - subheaderAt[1] - subheader.getHeight();
    }

    static int trackingIcon(AppDriver app, String title) {
        View row = app.find(title);
        while (row.findViewById(R.id.list_tracking) == null) row = (View) row.getParent();
        return shadowOf(((ImageView) row.findViewById(R.id.list_tracking)).getDrawable()).getCreatedFromResId();
    }
}
