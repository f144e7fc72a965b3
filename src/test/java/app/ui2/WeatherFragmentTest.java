package app.ui2;

import static org.junit.Assert.assertTrue;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.AppDriver;

/** Page type 506: the weather now at each of the page's places (forecast.io), and a place's days. */
@RunWith(RobolectricTestRunner.class)
public class WeatherFragmentTest {

    @Test
    public void weatherPageShowsEachPlaceNowWithTodaysRange() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1219, 1200);
        String screen = app.screen();
        assertTrue(screen, screen.indexOf("\"Parramatta\"") < screen.indexOf("\"Sydney\""));
        assertTrue(screen, screen.contains("#weather_right_col \"24°c   |   75°f\n13°c   |   55°f\n26°c   |   78°f\""));
        assertTrue(screen, screen.contains("\"Partly cloudy\""));
    }

    @Test
    public void placesForecastNamesEachDayInThePlacesTimeZone() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1219, 1200);
        app.tap("Forecast");
        String screen = app.screen();
        LocalDate today = LocalDate.now(ZoneId.of("Australia/Sydney"));
        String first = today.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        String third = today.plusDays(2).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        assertTrue(screen, screen.contains("TextView \"Parramatta\""));
        assertTrue(screen, screen.indexOf("\"" + first + "\"") < screen.indexOf("\"Clear through the day.\""));
        assertTrue(screen, screen.indexOf("\"" + third + "\"") < screen.indexOf("\"Thunderstorms in the evening.\""));
        assertTrue(screen, screen.contains("\"16°c   |   60°f\n27°c   |   80°f\n74%\""));
    }

    @Test
    public void weatherPageWithoutPlacesSaysSo() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1219, 1201);
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Weather on the tour\"") && screen.contains("\"No weather locations.\""));
    }
}
