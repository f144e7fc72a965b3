package au.com.welvavan.evie.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import au.com.welvavan.stmary.FMServiceTestAccess;
import run.AppDriver;

/** The achievement overlay, as an achievement push (type 8, its data the module id) opens it. */
@RunWith(RobolectricTestRunner.class)
public class CoreAchievementOverlayTest {

    @Test
    public void anAchievementPushShowsItsMessageAndBadgeAndATapClosesItOnlyAfterASecond() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        FMServiceTestAccess.appInFront(true);
        FMServiceTestAccess.push("8", "2200", "");
        app.waitFor(0);

        Activity overlay = app.activity();
        assertEquals(CoreAchievementOverlay.class, overlay.getClass());
        assertEquals("Achievement unlocked", ((TextView) app.find("achievement_title")).getText().toString());
        assertEquals("You joined the opening address", ((TextView) app.find("achievement_message")).getText().toString());

        app.find("achievement_overlay").performClick();
        assertFalse("too soon to close", overlay.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        app.waitFor(1500);
        assertTrue("the badge came from the achievement icons", ((ImageView) app.find("achievement_icon")).getDrawable() != null);
        app.find("achievement_overlay").performClick();
        assertTrue(overlay.isFinishing());
    }
}
