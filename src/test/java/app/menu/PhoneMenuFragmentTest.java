package app.menu;

import static app.ui2.MenuFragmentTest.openSpringSignedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.BaseActivity;
import app.ui.BaseModuleFragment;
import app.ui2.AboutFragment;
import au.com.welvavan.evie.Loader;
import run.AppDriver;

/** The phone menu (menu type 0): rows paged nine to a page, and its settings bar. */
@RunWith(RobolectricTestRunner.class)
public class PhoneMenuFragmentTest {

    static PhoneMenuFragment menu(AppDriver app) {
        return (PhoneMenuFragment) ((FragmentActivity) app.activity()).getSupportFragmentManager().findFragmentByTag("MenuFragment");
    }

    @Test
    public void rowsArePagedNineToAPageAndARowOnTheSecondPageOpensItsModule() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        PhoneMenuFragment menu = menu(app);
        int rows = menu.menuItems.size();
        assertTrue("the forum has more rows than one page holds: " + rows, rows > 9);

        ViewPager pager = (ViewPager) app.find("pm_pager");
        assertEquals((rows + 8) / 9, pager.getAdapter().getCount());
        View first = (View) app.find("Welcome").getParent();
        View tenth = (View) app.find("Forum sponsors").getParent();
        assertNotSame("the tenth row is on the second page", first, tenth);

        pager.setCurrentItem(1, false);
        app.tap("Forum sponsors");
        app.waitFor(1000);
        BaseModuleFragment page = (BaseModuleFragment) ((BaseActivity) app.activity()).getTopFragment();
        assertEquals(25, page.getTemplateId());
        assertEquals(2202, page.getModuleId());
    }

    @Test
    public void settingsBarOpensAboutAndItsPrivacyPageThenChangeEventGoesBackToThePortal() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        View bar = app.activity().findViewById(au.com.welvavan.stmary.R.id.pm_settings_bar);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        app.tap("pm_settings");
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("the event offers no other language", View.GONE,
                app.activity().findViewById(au.com.welvavan.stmary.R.id.pm_settings_language).getVisibility());

        app.tap("pm_settings_about");
        app.waitFor(500);
        assertEquals(AboutFragment.class, ((BaseActivity) app.activity()).getTopFragment().getClass());
        app.tap("Privacy policy");
        app.waitFor(1000);
        assertTrue("the platform's privacy page", app.page().contains("Ask the organisers of your event"));
        app.back();
        app.back();

        app.tap("pm_settings_change");
        app.waitFor(1000);
        assertEquals(Loader.class, app.activity().getClass());
        Intent intent = app.activity().getIntent();
        assertTrue(intent.getBooleanExtra("KEY_SELECT_PROJECT", false));
        app.waitFor(3000);
        assertTrue("the portal's choices", app.screen().contains("#loader_button_all"));
    }

    @Test
    public void aboutShowsASignedInDelegatesSyncStateAndSavedItems() throws Exception {
        AppDriver app = openSpringSignedIn();
        app.open(22, 1000);
        app.tap("Favourite");
        app.back();
        app.back();
        app.tap("pm_settings");
        app.tap("pm_settings_about");
        app.waitFor(1000);
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Contact Us\"") && screen.contains("\"Saved to your account\"")
                && screen.contains("\"Everything you saved is synced\"") && screen.contains("\"1 favourite(s)\""));
    }

    @Test
    public void refreshClosesTheBarAndReloadsTheEventThroughTheLoader() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        android.app.Activity shell = app.activity();
        View bar = shell.findViewById(au.com.welvavan.stmary.R.id.pm_settings_bar);
        app.tap("pm_settings");
        app.tap("pm_settings_refresh");
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertTrue(shell.isFinishing());
        app.waitFor(6000);
        assertEquals("the loader opens the same event again", au.com.welvavan.evie.PhoneUI.PhoneMain.class, app.activity().getClass());
        assertNotSame(shell, app.activity());
    }
}
