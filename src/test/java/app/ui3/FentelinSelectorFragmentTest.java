package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import au.com.welvavan.evie.PhoneUI.PhoneMain;
import au.com.welvavan.evie.SharedUI.FentelinActivity;
import run.AppDriver;

/** Wayfinding (514): the places of the venue's graph, the choice of start and destination, the route. */
@RunWith(RobolectricTestRunner.class)
public class FentelinSelectorFragmentTest {

    /** The names in the open place list, top to bottom. */
    static List<String> places(AppDriver app) {
        ListView list = (ListView) app.find("popup_search_list");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void chosenPlacesOpenTheRouteStepByStep() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(160, 1850);
        assertEquals("Find your way", text(app, "wfs_name"));
        // a button's text starts right of the icon it draws (0.2 to 0.8 of its height from the left)
        TextView search = (TextView) app.find("wfs_button_start");
        assertTrue(search.getTotalPaddingLeft() >= search.getHeight() * 0.8f);

        app.tap("wfs_button_start");
        app.tap("Entrance");
        app.tap("wfs_button_dest");
        app.tap("Room 10");
        app.tap("wfs_continue_arrow");

        assertEquals(FentelinActivity.class, app.activity().getClass());
        // up the one-way escalator, the shorter way
        assertEquals("Take the Escalator up to Level 1", ShadowToast.getTextOfLatestToast());
        assertEquals("Step\n1 of 2", text(app, "fentelin_step"));
        app.tap("fentelin_next");
        assertEquals("Walk to Room 10", ShadowToast.getTextOfLatestToast());
        assertEquals("Step\n2 of 2", text(app, "fentelin_step"));
    }

    @Test
    public void destinationsAreTheModulesPlacesAndTheRouteNeedsTwoDifferentOnes() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(160, 1850);

        // every selectable place can be the start, in natural order (Room 2 before Room 10)
        app.tap("wfs_button_start");
        assertEquals(Arrays.asList("Entrance", "Main hall", "Room 2", "Room 10"), places(app));
        app.tap("Room 2");
        assertEquals("Room 2", text(app, "wfs_start_text"));

        // the destinations are the module's list only
        app.tap("wfs_button_dest");
        assertEquals(Arrays.asList("Main hall", "Room 2", "Room 10"), places(app));
        app.tap("Room 2");

        // start and destination the same: no route
        app.tap("wfs_continue_arrow");
        assertEquals(PhoneMain.class, app.activity().getClass());

        // a sign's code sets the start; a code of another venue changes nothing
        app.tap("wfs_button_qr");
        app.scan("sm~stmary-centre~g-hall");
        assertEquals("Main hall", text(app, "wfs_start_text"));
        app.tap("wfs_button_qr");
        app.scan("sm~harbour-pavilion~G-ENT");
        assertEquals("This item could not be opened.", ShadowToast.getTextOfLatestToast());
        assertEquals("Main hall", text(app, "wfs_start_text"));

        app.tap("wfs_continue_arrow");
        assertEquals(FentelinActivity.class, app.activity().getClass());
        assertEquals("Take the Lift up to Level 1", ShadowToast.getTextOfLatestToast());
    }
}
