package au.com.welvavan.evie.SharedUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import run.AppDriver;

/** The route screen: its steps, drawn on each floor's plan, and a new start read from a sign. */
@RunWith(RobolectricTestRunner.class)
public class FentelinActivityTest {

    private static String step(AppDriver app) {
        return ((TextView) app.find("fentelin_step")).getText().toString();
    }

    /** What the step's picture shows: the plan it was made from and what was drawn on it. */
    private static String plan(AppDriver app) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) app.find("fentelin_image")).getDrawable()).getBitmap();
        return new File(shadowOf(bitmap).getCreatedFromPath()).getName() + "\n" + shadowOf(bitmap).getDescription();
    }

    @Test
    public void routeDownTakesTheLiftStaysWithinItsStepsAndRestartsFromAScannedSign() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(160, 1850);
        app.tap("wfs_button_start");
        app.tap("Room 10");
        app.tap("wfs_button_dest");
        app.tap("Main hall");
        app.tap("wfs_continue_arrow");

        // the escalator only goes up: down by the lift, the route drawn on level 1's plan from Room 10
        assertEquals("Take the Lift down to Ground floor", ShadowToast.getTextOfLatestToast());
        assertEquals("Step\n1 of 2", step(app));
        assertTrue(plan(app), plan(app).startsWith("level1.png\n"));
        assertTrue(plan(app), plan(app).contains("Path [Point(500.0,300.0,MOVE_TO), Point(500.0,120.0,LINE_TO), Point(300.0,120.0,LINE_TO)]"));
        assertTrue(plan(app), plan(app).contains("drawable/mapping_arrow_down at (288.0,108.0)"));
        app.tap("fentelin_previous");
        assertEquals("Step\n1 of 2", step(app));

        app.tap("fentelin_next");
        assertEquals("Walk to Main hall", ShadowToast.getTextOfLatestToast());
        assertEquals("Step\n2 of 2", step(app));
        assertTrue(plan(app), plan(app).startsWith("ground.png\n"));
        assertTrue(plan(app), plan(app).contains("Path [Point(300.0,120.0,MOVE_TO), Point(200.0,200.0,LINE_TO), Point(520.0,200.0,LINE_TO)]"));
        assertTrue(plan(app), plan(app).contains("drawable/mapping_desination"));
        app.tap("fentelin_next");
        assertEquals("Step\n2 of 2", step(app));

        // a sign in the foyer: the route starts again there, one step on the ground floor
        app.tap("fentelin_camera");
        app.scan("sm~stmary-centre~G-FOY");
        assertEquals("Walk to Main hall", ShadowToast.getTextOfLatestToast());
        assertEquals("Step\n1 of 1", step(app));
        assertTrue(plan(app), plan(app).contains("Path [Point(200.0,200.0,MOVE_TO), Point(520.0,200.0,LINE_TO)]"));

        // a place not on the map changes nothing
        app.tap("fentelin_camera");
        app.scan("sm~stmary-centre~L2-ROOF");
        assertEquals("This item could not be opened.", ShadowToast.getTextOfLatestToast());
        assertEquals("Step\n1 of 1", step(app));
    }
}
