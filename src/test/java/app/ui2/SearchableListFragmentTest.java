package app.ui2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.AppDriver;

/** The attendee list (page type 509, module 1410/1410): Profile/All, the search filter, a tap opening the profile. */
@RunWith(RobolectricTestRunner.class)
public class SearchableListFragmentTest {

    @Test
    public void listsTheAttendeesAndOpensOneAfterSigningIn() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1410, 1410);
        String list = app.screen();
        // by last name; the private profile (Sam Lee) is not listed
        assertTrue(list, list.indexOf("Tom Baker") < list.indexOf("Alex Morgan") && list.indexOf("Alex Morgan") < list.indexOf("Dr Priya Raman"));
        assertFalse(list, list.contains("Sam Lee"));

        app.tap("Dr Priya Raman");
        app.signIn("alex.morgan@example.org", "forum2026");
        String profile = app.screen();
        assertTrue(profile, profile.contains("Cardiologist") && profile.contains("St Mary Hospital"));
        assertTrue(profile, profile.contains("\"1st\"") && profile.contains("\"510\""));
    }

    @Test
    public void theFilterMatchesNamePositionAndOrganisationInAnyCase() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1410, 1410);

        app.type("filter_search_text", "RAMAN");
        String byName = app.screen();
        assertTrue(byName, byName.contains("Dr Priya Raman") && !byName.contains("Tom Baker") && !byName.contains("Alex Morgan"));

        app.type("filter_search_text", "pharmacist");
        String byPosition = app.screen();
        assertTrue(byPosition, byPosition.contains("Tom Baker") && !byPosition.contains("Dr Priya Raman"));

        app.type("filter_search_text", "westside");
        String byOrganisation = app.screen();
        assertTrue(byOrganisation, byOrganisation.contains("Alex Morgan") && !byOrganisation.contains("Tom Baker"));

        // a tap on a filtered row opens that row's delegate, not the unfiltered list's
        app.tap("Alex Morgan");
        app.signIn("alex.morgan@example.org", "forum2026");
        assertTrue(app.screen(), app.screen().contains("Community nurse"));
    }
}
