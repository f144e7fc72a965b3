package app.template;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.AppDriver;

/** One's own profile page (page type 517, module 1430/1430, from Profile/Page). */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Test
    public void showsTheSignedInDelegatesPageAndNothingWhenSignedOut() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1430, 1430);
        String signedOut = app.screen();
        assertTrue(signedOut, signedOut.contains("Nothing to show yet") && !signedOut.contains("Points:"));

        app.open(1420, 1420);
        app.tap("Sign in");
        app.signIn("alex.morgan@example.org", "forum2026");
        app.open(1430, 1430);
        String page = app.screen();
        assertTrue(page, page.contains("Community nurse") && page.contains("Points: 340") && page.contains("My profile"));
    }
}
