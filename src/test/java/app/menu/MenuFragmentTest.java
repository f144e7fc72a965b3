package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.time.Duration;
import java.util.Set;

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

    /** Opens the Harbour Leaders Summit by its access code, in the language chosen ("English", "Français"). */
    public static AppDriver openHarbour(String language) throws Exception {
        AppDriver app = new AppDriver(false);
        app.tap("loader_button_code");
        app.type("loader_enter_code", "HARBOUR26");
        app.waitFor(4000);
        app.tap(language);
        app.tap("CONTINUE");
        app.waitFor(6000);
        return app;
    }

    @Test
    public void listsTheRowsUnderTheWeatherAtTheVenueAndOpensATappedRow() throws Exception {
        AppDriver app = openHarbour("English");
        TextView weather = (TextView) app.find("bcec_menu_weather_text");
        assertEquals("partly cloudy  21°c   |   70°f", weather.getText().toString());

        app.tap("About the summit");
        app.waitFor(1000);
        BaseModuleFragment page = (BaseModuleFragment) ((BaseActivity) app.activity()).getTopFragment();
        assertEquals(25, page.getTemplateId());
        assertEquals(1, page.getModuleId());
    }

    @Test
    public void inFrenchTheHeaderTurnsThroughTheSummitsImagesAndTheAboutPageIsTranslated() throws Exception {
        AppDriver app = openHarbour("Français");
        ViewSwitcher header = (ViewSwitcher) app.find("bcec_menu_switcher");
        int shown = colour(header);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // the two images 11/1/2 names, downloaded with the content
        assertEquals(Set.of(0xFF0277BD, 0xFFFF7043), Set.of(shown, colour(header)));

        app.tap("À propos du sommet");
        String page = shadowOf(app.findView(WebView.class)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Sommet des dirigeants du port"));
    }

    private static int colour(ViewSwitcher header) {
        return ((BitmapDrawable) ((ImageView) header.getCurrentView()).getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void languageInTheSettingsBarGoesBackToTheLanguageChoice() throws Exception {
        AppDriver app = openHarbour("English");
        app.tap("pm_settings");
        app.tap("pm_settings_language");
        app.waitFor(3000);
        assertEquals(Loader.class, app.activity().getClass());
        assertTrue(app.activity().getIntent().getBooleanExtra("KEY_LANGUAGE", false));
        assertTrue(app.screen(), app.screen().contains("\"Français\""));
    }
}
