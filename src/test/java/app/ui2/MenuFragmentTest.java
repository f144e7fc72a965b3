package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.util.AppConfig;
import run.AppDriver;

/** The account page (page type 510, module 1420/1420): web sign-in, signed-in actions, sign-out; module 2 shows the session grid. */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    /** Opens the Spring Health Forum signed in as Alex Morgan, through the account page's web sign-in. */
    public static AppDriver openSpringSignedIn() throws Exception {
        return openSpringSignedIn("alex.morgan@example.org", "forum2026");
    }

    /** Opens the Spring Health Forum signed in with this e-mail and password, through the account page's web sign-in. */
    public static AppDriver openSpringSignedIn(String email, String password) throws Exception {
        return openSpringSignedIn(false, email, password);
    }

    /** The same on a phone or a tablet. */
    public static AppDriver openSpringSignedIn(boolean tablet, String email, String password) throws Exception {
        AppDriver app = AppDriver.openListedEvent(tablet, "Spring Health Forum 2026");
        app.open(1420, 1420);
        app.tap("Sign in");
        app.signIn(email, password);
        return app;
    }

    @Test
    public void signInShowsTheAccountAndSignOutForgetsIt() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1420, 1420);
        assertTrue(app.screen(), app.screen().contains("Sign in") && !app.screen().contains("Sign out"));

        app.tap("Sign in");
        app.signIn("alex.morgan@example.org", "forum2026");
        String account = app.screen();
        assertTrue(account, account.contains("Alex Morgan") && account.contains("Sign out") && !account.contains("\"Sign in\""));
        assertEquals("9b1f3c5d-2e4a-4f6b-8c7d-1a2b3c4d5e6f", AppConfig.getInstance(app.activity()).profileKey);

        app.tap("Sign out");
        app.tap("Sign out");   // the confirmation's OK button
        // signing out reopens the event through the loader
        app.waitFor(6000);
        assertTrue(app.screen(), app.activity() instanceof app.ui.BaseActivity);
        app.open(1420, 1420);
        String after = app.screen();
        assertTrue(after, after.contains("Sign in") && !after.contains("Alex Morgan"));
        assertFalse(AppConfig.getInstance(app.activity()).hasProfileKey());
    }

    @Test
    public void aWrongPasswordLeavesTheUserSignedOut() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1420, 1420);
        app.tap("Sign in");
        String page = app.signIn("alex.morgan@example.org", "wrong");
        assertTrue(page, page.contains("not right"));
        assertFalse(AppConfig.getInstance(app.activity()).hasProfileKey());
    }

    @Test
    public void emailMyNotesSendsThemAndSaysSo() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1420, 1420);
        app.tap("Email my notes");
        app.type("login_code", "alex.morgan@example.org");
        app.tap("login_ok");
        app.waitFor(1500);
        assertTrue(app.screen(), app.screen().contains("#login_details \"Your notes were sent to your email address.\""));
    }

    @Test
    public void moduleTwoOpensTheSessionGrid() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1420, 2);
        List<Fragment> fragments = ((FragmentActivity) app.activity()).getSupportFragmentManager().getFragments();
        assertTrue(String.valueOf(fragments), fragments.get(fragments.size() - 1) instanceof SessionGridFragment);
    }
}
