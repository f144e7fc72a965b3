package app.contactform;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppConfig;
import app.util.AppUtils;
import run.AppDriver;

/**
 * The venue status page (600/2006), whose markup holds an inline plugin block: the plugin's markup
 * from its host, else the markup it last fetched, else the block's fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class InlinePluginViewTest {

    private static final String UNREACHABLE = "http://unreachable.invalid/";

    /** Points the page's plugin at another host, as a content update would. */
    private static void movePlugin(AppDriver app, String from, String to) {
        SQLiteDatabase db = AppUtils.getDatabase(app.activity());
        db.execSQL("UPDATE res_string SET string_value = replace(string_value, ?, ?) WHERE module_template_id = 600 AND module_id = 2006 AND string_id = 3",
                new Object[]{from, to});
        db.close();
        AppConfig.reset();
    }

    private static String openPage(AppDriver app) {
        app.open(600, 2006);
        app.waitFor(1000);
        String screen = app.screen();
        app.back();
        return screen;
    }

    @Test
    public void pluginsMarkupIsFetchedAndShownInThePage() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        String screen = openPage(app);
        assertTrue(screen, screen.contains("\"Live status from the venue:\"") && screen.contains("\"All entrances are open.\""));
    }

    @Test
    public void unreachablePluginShowsItsLastMarkupElseTheFallback() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        String stub = AppDriver.server().url() + "plugins/";
        movePlugin(app, stub, UNREACHABLE);
        assertTrue(openPage(app).contains("\"The venue status is not available offline.\""));

        movePlugin(app, UNREACHABLE, stub);
        openPage(app);
        movePlugin(app, stub, UNREACHABLE);
        String screen = openPage(app);
        assertTrue(screen, screen.contains("\"All entrances are open.\""));
        assertFalse(screen.contains("not available offline"));
    }
}
