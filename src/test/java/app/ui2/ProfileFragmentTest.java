package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.BaseActivity;
import app.util.ModuleUtils;
import run.AppDriver;

/** A delegate's profile (app.ui2.ProfileFragment, from Profile/Details): favourite, block and unblock, private and own profiles. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    static final String PRIYA = "8e3f1b62-9c4d-4a7e-b5f0-2d6a1c8e4b37";
    static final String SAM = "e6b3c8f1-7a2d-4e90-b4c5-1d8f2a7e6b03";
    static final String ALEX = "5d0a7c21-3b6e-4f89-a1c2-7e4b9d3f6a10";

    static void openProfile(AppDriver app, String publicId) {
        ((BaseActivity) app.activity()).openProfileFromActivity(app.activity(), publicId, 1);
        app.waitFor(1500);
    }

    @Test
    public void theRowsStartRightBelowTheNameBarInEitherTabletColumn() throws Exception {
        AppDriver app = MenuFragmentTest.openSpringSignedIn(true, "alex.morgan@example.org", "forum2026");
        openProfile(app, PRIYA);
        for (int shown = 0; shown < 2; shown++) {
            // the first row (Notes, Favourite), then again once a newer card moves the profile to the middle column
            assertEquals(0, ListPageFragmentTest.belowSubheader((View) app.find("action_bar_notes").getParent()));
            app.tap("Profile Activity");
            app.waitFor(1500);
        }
    }

    @Test
    public void favouriteMarksTheDelegateAndTheAccountPageListsFavourites() throws Exception {
        AppDriver app = MenuFragmentTest.openSpringSignedIn();
        openProfile(app, PRIYA);
        assertFalse(ModuleUtils.isAppEnabled(app.activity(), PRIYA));
        app.tap("action_bar_favourites");
        assertTrue(ModuleUtils.isAppEnabled(app.activity(), PRIYA));

        app.open(1420, 1420);
        assertTrue(app.screen(), app.screen().contains("Favourite people"));

        openProfile(app, PRIYA);
        app.tap("action_bar_favourites");
        assertFalse(ModuleUtils.isAppEnabled(app.activity(), PRIYA));
    }

    @Test
    public void aBlockedDelegateShowsOnlyTheBlockedPageUntilUnblocked() throws Exception {
        AppDriver app = MenuFragmentTest.openSpringSignedIn();
        openProfile(app, PRIYA);
        app.tap("Block this User");
        app.tap("Yes");
        openProfile(app, PRIYA);
        String blocked = app.screen();
        assertTrue(blocked, blocked.contains("This user has been blocked") && !blocked.contains("priya.raman@example.org"));

        app.tap("Unblock this User");
        app.tap("Yes");
        openProfile(app, PRIYA);
        String shown = app.screen();
        assertTrue(shown, shown.contains("priya.raman@example.org") && !shown.contains("This user has been blocked"));
    }

    @Test
    public void reportThisUserOpensTheReportPageWhoseFormKeepsTheReport() throws Exception {
        AppDriver app = MenuFragmentTest.openSpringSignedIn();
        openProfile(app, PRIYA);
        app.tap("Report this User");
        app.waitFor(1000);
        String url = shadowOf(app.findView(WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppDriver.server().url() + "labs/profilereports/?projectId=") && url.endsWith("&profileId=" + PRIYA));
        assertTrue(AppDriver.get(url).contains("<h1>Report Dr Priya Raman</h1>"));
        // the page's title shows whole: below its bar's top padding (room for the status bar), which clips what lies above it
        TextView title = (TextView) app.find("mapping_name");
        assertEquals("Report Dr Priya Raman", title.getText().toString());
        assertTrue(title.getTop() + " under " + ((View) title.getParent()).getPaddingTop(), title.getTop() >= ((View) title.getParent()).getPaddingTop());
        // the page's form, as the web view posts it
        AppDriver.post(url, "reason=Unwanted+messages");
        assertTrue(AppDriver.get(url).contains(": Unwanted messages</p>"));
    }

    @Test
    public void privateAndOwnProfiles() throws Exception {
        AppDriver app = MenuFragmentTest.openSpringSignedIn();
        openProfile(app, SAM);
        String hidden = app.screen();
        assertTrue(hidden, hidden.contains("Sam Lee") && hidden.contains("This profile is private") && !hidden.contains("Researcher"));

        openProfile(app, ALEX);
        String own = app.screen();
        // one's own profile offers editing instead of favourite, notes and messages
        assertTrue(own, own.contains("Edit profile") && !own.contains("Favourite") && !own.contains("\"Notes\"") && !own.contains("Send a message"));
    }
}
