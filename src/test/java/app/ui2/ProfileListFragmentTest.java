package app.ui2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.AppDriver;

/** The account page's favourite people (ProfileListFragment): Profile/Filter with the favourite and connected delegates' ids. */
@RunWith(RobolectricTestRunner.class)
public class ProfileListFragmentTest {

    @Test
    public void listsOnlyTheFavouriteDelegates() throws Exception {
        AppDriver app = MenuFragmentTest.openSpringSignedIn();
        ProfileFragmentTest.openProfile(app, ProfileFragmentTest.PRIYA);
        app.tap("action_bar_favourites");

        app.open(1420, 1420);
        app.tap("Favourite people");
        String list = app.screen();
        assertTrue(list, list.contains("Dr Priya Raman") && list.contains("Cardiologist"));
        assertFalse(list, list.contains("Tom Baker") || list.contains("Alex Morgan"));
    }
}
