package app.ui2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    static Fragment top(AppDriver app) {
        java.util.List<Fragment> fragments = ((FragmentActivity) app.activity()).getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }
}
