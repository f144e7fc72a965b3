package app.menu2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.BaseActivity;
import app.ui.BaseModuleFragment;
import au.com.welvavan.evie.Loader;
import au.com.welvavan.evie.SharedUI.InteractiveSessions.InteractiveSessionActivity;
import au.com.welvavan.stmary.R;
import run.AppDriver;

/** The interactive session menu (project element 64 without 2), as the Civic Q&A Evening shows it. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveSessionMenuFragmentTest {

    static AppDriver openCivic() throws Exception {
        AppDriver app = new AppDriver(false);
        app.tap("loader_button_code");
        app.type("loader_enter_code", "CIVIC26");
        app.waitFor(8000);
        // the evening asks for its password before it opens
        app.type("login_code", "townhall");
        app.tap("login_ok");
        app.tap("login_ok");
        app.waitFor(2000);
        return app;
    }

    @Test
    public void showsTheSessionAndItsFirstButtonOpensTheEveningsSessions() throws Exception {
        AppDriver app = openCivic();
        assertTrue(app.screen().contains("#is_menu_title \"Civic Q&A Evening\""));
        assertTrue(app.screen().contains("#is_menu_subtitle \"Town Hall, 20 November\""));
        assertTrue(app.screen(), app.screen().contains("#textView \"About the evening\""));

        app.find("is_menu_misc_buttons").findViewById(R.id.item1).performClick();
        app.waitFor(1500);
        BaseModuleFragment agenda = (BaseModuleFragment) ((BaseActivity) app.activity()).getTopFragment();
        assertEquals(30, agenda.getTemplateId());
        assertEquals(2220, agenda.getModuleId());
        assertTrue(app.screen(), app.screen().contains("#list_subtitle \"Fri 20 Nov, 19:00 - 20:30\""));
        app.tap("Questions to the council");
        app.waitFor(1000);
        BaseModuleFragment session = (BaseModuleFragment) ((BaseActivity) app.activity()).getTopFragment();
        assertEquals(2221, session.getModuleId());
    }

    @Test
    public void theSessionCardShowsTheLivePollAndItsItemsOpenTheirPagesOfTheSession() throws Exception {
        AppDriver app = openCivic();
        app.waitFor(1000);
        assertTrue(app.screen(), app.screen().contains("Should the library open on Sundays?"));
        assertTrue(app.screen(), app.screen().contains("#text_polling \"Vote\""));

        app.find("is_menu_interact").findViewById(R.id.item1).performClick();
        app.waitFor(3000);
        assertEquals(InteractiveSessionActivity.class, app.activity().getClass());
        // the title of the session the live session sits under
        assertTrue(app.screen(), app.screen().contains("#page_name \"Questions to the council\""));
        assertTrue("polling: the vote page", app.screen().contains("\"Should the library open on Sundays?\""));

        app.back();
        app.find("is_menu_interact").findViewById(R.id.item3).performClick();
        app.waitFor(3000);
        assertTrue("Q&A: the ask page", app.screen().contains("#is_aaq_questions_list"));
        // the evening has no sign-in: a guest asks (feature 3004), anonymously
        app.type("is_aaq_text", "Will the pool reopen in summer?");
        app.tap("is_aaq_send");
        app.waitFor(6000);
        assertTrue(app.screen(), app.screen().contains("#aaq_list_item_asker \"Anonymous\"")
                && app.screen().contains("#aaq_list_item_question \"Will the pool reopen in summer?\""));
    }

    @Test
    public void theNotificationDotLightsForNewNotificationsAndChangeEventAsksFirst() throws Exception {
        AppDriver app = openCivic();
        View dot = app.activity().findViewById(R.id.is_menu_notification_icon);
        assertEquals("the evening published a notification", 1.0f, dot.getAlpha(), 0.01f);

        app.tap("is_menu_notification_image");
        app.tap("is_menu_dropdown_change_event");
        assertTrue("asks before leaving", app.screen().contains("re-enter the event code"));
        app.tap("alert_ok");
        app.waitFor(1000);
        assertEquals(Loader.class, app.activity().getClass());
        assertTrue(app.activity().getIntent().getBooleanExtra("KEY_SELECT_PROJECT", false));
    }
}
