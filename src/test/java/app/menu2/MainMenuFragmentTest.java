package app.menu2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ViewSwitcher;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.BaseActivity;
import app.ui.BaseModuleFragment;
import au.com.welvavan.evie.Loader;
import run.AppDriver;

/** The main menu (menu type 101), as the Riverside Design Week shows it on a phone. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuFragmentTest {

    /** Opens the Riverside Design Week by its access code, signed in as Mia Chen on its web sign-in page. */
    public static AppDriver openRiverside() throws Exception {
        AppDriver app = new AppDriver(false);
        app.tap("loader_button_code");
        app.type("loader_enter_code", "RIVER26");
        app.waitFor(8000);
        // a delegate signs in before the week opens
        app.signIn("mia.chen@example.org", "river-mia");
        app.waitFor(2000);
        return app;
    }

    @Test
    public void aTappedRowStaysMarkedAndOpensItsModule() throws Exception {
        AppDriver app = openRiverside();
        View row = (View) app.find("Talks").getParent();
        app.tap("Talks");
        app.waitFor(1000);
        assertEquals(0xFFB2DFDB, ((ColorDrawable) row.getBackground()).getColor());
        BaseModuleFragment page = (BaseModuleFragment) ((BaseActivity) app.activity()).getTopFragment();
        assertEquals(25, page.getTemplateId());
        assertEquals(2211, page.getModuleId());
    }

    @Test
    public void headerSlidesTurnEverySixSecondsAndTheChangeEventActionGoesToProjectSelection() throws Exception {
        AppDriver app = openRiverside();
        ViewSwitcher slides = (ViewSwitcher) app.find("pm_switcher");
        int shown = slides.getDisplayedChild();
        // one turn in any six seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertNotEquals(shown, slides.getDisplayedChild());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(shown, slides.getDisplayedChild());

        // the row of menu action 3 (template 9)
        app.tap("Change event");
        app.waitFor(1000);
        assertEquals(Loader.class, app.activity().getClass());
        assertEquals(true, app.activity().getIntent().getBooleanExtra("KEY_SELECT_PROJECT", false));
    }
}
