package au.com.welvavan.evie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Constructor;
import java.util.Map;

import app.tasks.InitAppTask;
import app.util.AppConfig;
import app.util.ProjectSetup;

import au.com.welvavan.evie.PhoneUI.PhoneMain;
import au.com.welvavan.evie.TabletUI.TabletRootView;
import app.util.AppConfig;
import run.AppDriver;

/** The start: the portal, opening an event (list, access code, scanned code), the shells. */
@RunWith(RobolectricTestRunner.class)
public class LoaderTest {

    @Test
    public void portalListsTheBuildsEventsAndOpensTheChosenOneInThePhoneShell() throws Exception {
        AppDriver app = new AppDriver(false);
        app.tap("loader_button_all");
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Spring Health Forum 2026\""));
        assertTrue("an event only opened by code isn't listed", !screen.contains("Harbour"));
        app.tap("Spring Health Forum 2026");
        app.waitFor(6000);
        assertEquals(PhoneMain.class, app.activity().getClass());
        app.tap("Programme");
        assertTrue(app.screen().contains("\"Opening address\""));
    }

    @Test
    public void accessCodeOpensItsEventInTheTabletShell() throws Exception {
        AppDriver app = new AppDriver(true);
        app.tap("loader_button_code");
        app.type("loader_enter_code", "HARBOUR26");
        app.waitFor(4000);
        app.tap("Français");
        app.tap("CONTINUE");
        app.waitFor(6000);
        assertEquals(TabletRootView.class, app.activity().getClass());
        assertTrue(app.screen().contains("\"Guide du lieu\""));
        // its address lookup answered 201: the device registered for the Harbour Leaders Summit on the
        // eventhub host (work that earlier tests in this JVM left running may register other events)
        Map<String, Object> registered = null;
        for (Map<String, Object> registration : AppDriver.server().registrations()) {
            if ("a7d2e9b4-1c3f-4e8a-b5d6-0f9e8c7b6a52".equals(registration.get("projectId"))) registered = registration;
        }
        assertEquals(String.valueOf(AppDriver.server().registrations()), "eventhub", registered == null ? null : registered.get("host"));
    }

    @Test
    public void scannedEventCodeOpensItsEvent() throws Exception {
        AppDriver app = new AppDriver(false);
        app.tap("loader_button_qr");
        app.scan("sp~3f6c1a2e-8b4d-4c7a-9e15-6a2b7d9c0e41");
        app.waitFor(6000);
        assertEquals(PhoneMain.class, app.activity().getClass());
    }

    @Test
    public void refusedCodesShowTheServersAnswerAndAMovedEventOpensTheOneItMovedTo() throws Exception {
        AppDriver app = new AppDriver(false);
        app.tap("loader_button_code");
        app.type("loader_enter_code", "NOPE");
        app.waitFor(2000);
        assertTrue(app.screen().contains("We could not find an event with that code."));

        app = new AppDriver(false);
        app.tap("loader_button_qr");
        app.scan("SPRING26");
        assertTrue("a scanned code needs its prefix", app.screen().contains("This is not an event code."));

        app = new AppDriver(false);
        app.tap("loader_button_code");
        app.type("loader_enter_code", "AUTUMN25");
        app.waitFor(8000);
        // 405: the Spring Health Forum opens in its place
        assertEquals(PhoneMain.class, app.activity().getClass());
        assertEquals("3f6c1a2e-8b4d-4c7a-9e15-6a2b7d9c0e41", AppConfig.getInstance(app.activity()).projectId);
    }

    @Test
    public void aForcedUpdateShowsTheStoreLinkAndOpensIt() throws Exception {
        AppDriver app = new AppDriver(false);
        Loader loader = (Loader) app.activity();
        // Update/Major's 418 as InitAppTask hands it on (the stub build asks for no newer app than this one)
        Constructor<?> handler = Class.forName("app.util.UpdateErrorHandler").getDeclaredConstructor(ProjectSetup.class, Context.class);
        handler.setAccessible(true);
        String link = "https://play.google.com/store/apps/details?id=au.com.welvavan.stmary";
        ((InitAppTask) handler.newInstance(new ProjectSetup(loader, loader), loader)).onResult(418, link);
        Intent store = Shadows.shadowOf(loader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(link, store.getDataString());
        assertTrue(app.screen().contains(link));
    }

    @Test
    public void anEventWithAPasswordOpensOnlyOnceItIsGiven() throws Exception {
        AppDriver app = new AppDriver(false);
        app.tap("loader_button_code");
        app.type("loader_enter_code", "CIVIC26");
        app.waitFor(8000);
        assertTrue(app.screen(), app.screen().contains("Enter the password for\nCivic Q&A Evening") && app.screen().contains("#login_cancel \"Cancel\""));
        app.type("login_code", "city hall");
        app.tap("login_ok");
        assertEquals(Loader.class, app.activity().getClass());
        assertTrue(app.screen().contains("That is empty or not right. Please try again."));
        app.type("login_code", "TownHall");
        app.tap("login_ok");
        app.tap("login_ok");
        app.waitFor(2000);
        assertEquals(PhoneMain.class, app.activity().getClass());
    }

    @Test
    public void anEventWithWebSignInOpensOnlyForASignedInDelegate() throws Exception {
        AppDriver app = new AppDriver(false);
        app.tap("loader_button_code");
        app.type("loader_enter_code", "RIVER26");
        app.waitFor(8000);
        String page = app.signIn("mia.chen@example.org", "river-noah");
        assertTrue(page, page.contains("The email or password is not right."));
        assertEquals(Loader.class, app.activity().getClass());
        app.signIn("mia.chen@example.org", "river-mia");
        app.waitFor(2000);
        assertEquals(PhoneMain.class, app.activity().getClass());
        assertEquals("5e2a8c41-7b3f-4d96-a0e5-c8b1d4f2a637", AppConfig.getInstance(app.activity()).profileKey);
    }

    @Test
    public void withoutANetworkThePortalShowsTheNetworkError() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        AppDriver app = new AppDriver(false);
        assertTrue(app.screen().contains(app.activity().getString(au.com.welvavan.stmary.R.string.unable_to_connect_network)));
    }
}
