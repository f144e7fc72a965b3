package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.BaseActivity;
import app.ui.BaseModuleFragment;
import au.com.welvavan.evie.Loader;
import run.AppDriver;

/** The list menu with weather (menu type 100), as the Harbour Leaders Summit shows it on a phone. */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    static AppDriver openHarbour() throws Exception {
        AppDriver app = new AppDriver(false);
        app.tap("loader_button_code");
        app.type("loader_enter_code", "HARBOUR26");
        app.waitFor(4000);
        app.tap("English");
        app.tap("CONTINUE");
        app.waitFor(6000);
        return app;
    }

    @Test
    public void listsTheRowsUnderTheWeatherAtTheVenueAndOpensATappedRow() throws Exception {
        AppDriver app = openHarbour();
        TextView weather = (TextView) app.find("bcec_menu_weather_text");
        assertEquals("partly cloudy  21°c   |   70°f", weather.getText().toString());

        app.tap("About the summit");
        app.waitFor(1000);
        BaseModuleFragment page = (BaseModuleFragment) ((BaseActivity) app.activity()).getTopFragment();
        assertEquals(25, page.getTemplateId());
        assertEquals(1, page.getModuleId());
    }

    @Test
    public void languageInTheSettingsBarGoesBackToTheLanguageChoice() throws Exception {
        AppDriver app = openHarbour();
        app.tap("pm_settings");
        app.tap("pm_settings_language");
        app.waitFor(3000);
        assertEquals(Loader.class, app.activity().getClass());
        assertTrue(app.activity().getIntent().getBooleanExtra("KEY_LANGUAGE", false));
        assertTrue(app.screen(), app.screen().contains("\"Français\""));
    }
}
