package app.ui2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.BaseActivity;
import run.AppDriver;

/**
 * The delegate's own platform pages in the app's web views: Profile/Edit (the own profile's "Edit
 * profile") and Profile/EditNotificationCategories (the account page's notifications button); their
 * forms post back and the server answers the changes.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditPagesTest {

    // Jordan Ellis, a private delegate no other test signs in as
    static final String JORDAN = "f2c7a9e4-8b1d-4e63-a5f0-3b9d6c1e7a24";

    static AppDriver signedIn() throws Exception {
        return MenuFragmentTest.openSpringSignedIn("jordan.ellis@example.org", "ellis-2026");
    }

    @Test
    public void editProfileShowsTheDetailsAndSavesTheChange() throws Exception {
        AppDriver app = signedIn();
        ((BaseActivity) app.activity()).openProfileFromActivity(app.activity(), JORDAN, 1);
        app.waitFor(1500);
        app.tap("Edit profile");
        app.waitFor(1000);

        String url = shadowOf(app.findView(WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppDriver.server().url() + "api/Profile/Edit?useJsScroll=true&projectId="));
        String page = app.page();
        assertTrue(page, page.contains("name=\"position\" value=\"Practice manager\""));
        // the page's form, as the web view posts it
        String saved = app.submit("title=&firstName=Jordan&lastName=Ellis&position=Clinic+director"
                + "&organisation=Northside+Medical&email=jordan.ellis%40example.org&contactNumber=0291234567");
        assertTrue(saved, saved.contains("Your profile was saved."));

        ((BaseActivity) app.activity()).openProfileFromActivity(app.activity(), JORDAN, 1);
        app.waitFor(1500);
        assertTrue(app.screen(), app.screen().contains("Clinic director") && !app.screen().contains("Practice manager"));
    }

    @Test
    public void notificationTopicsLeaveOutTheUnchosenOnes() throws Exception {
        AppDriver app = signedIn();
        app.tap("My notifications");
        app.waitFor(1000);

        String url = shadowOf((WebView) app.find("map_holder")).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppDriver.server().url() + "api/Profile/EditNotificationCategories?projectId="));
        assertTrue(app.page().contains("name=\"category.programme\" value=\"1\" checked> Programme changes"));
        String saved = app.submit("category.programme=&category.networking=1&category.venue=1");
        assertTrue(saved, saved.contains("name=\"category.programme\" value=\"1\"> Programme changes"));

        // the forum's one notification is a programme change
        app.open(1440, 1440);
        assertFalse(app.screen(), app.screen().contains("Programme published"));
    }
}
