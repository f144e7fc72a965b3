package app.contactform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.BoothRepository;
import app.model.Module;
import app.util.AppConfig;
import app.util.AppUtils;
import profile.BookmarkStore;
import run.AppDriver;
import server.CrisisApi;

/** The crisis page (603/2003): the picked checklist steps, ticked off, then a report by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class CrisisFragmentTest {

    private static final Module TORCH = new Module(2025, 602);
    private static final Module FIRST_AID_KIT = new Module(2026, 602);

    /** As the go pack page leaves it: two of its steps picked, its location filled in. */
    private static AppDriver openWithGoPack() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        Context context = app.activity();
        BookmarkStore.setFlag(context, TORCH, true);
        BookmarkStore.setFlag(context, FIRST_AID_KIT, true);
        AppUtils.putPrefString(context, AppConfig.getInstance(context).projectId + "_GoPackLoc", "Store room 2");
        app.open(603, 2003);
        return app;
    }

    @Test
    public void crisisIsWorkedThroughAndItsReportEmailed() throws Exception {
        AppDriver app = openWithGoPack();
        app.tap("Start the crisis plan");
        assertTrue(app.screen().contains("\"Store room 2\""));
        app.tap("Torch");
        app.tap("End the crisis");
        app.tap("Yes");
        app.tap("Email the report");
        app.type("login_code", "warden@example.org");
        app.tap("OK");
        app.waitFor(2000);
        assertTrue(app.screen(), app.screen().contains("The report was sent to your email address."));

        List<Map<String, Object>> reports = CrisisApi.reports();
        Map<String, Object> report = reports.get(reports.size() - 1);
        assertEquals("warden@example.org", report.get("email"));
        String text = (String) report.get("text");
        assertTrue(text, text.contains("[x] Torch\n") && text.contains("[ ] First aid kit\n"));
        assertTrue(text, text.contains("Go pack location: Store room 2"));
    }

    @Test
    public void stepIsKeptOnReopeningFollowUpIsReadOnlyAndResetStartsAgain() throws Exception {
        AppDriver app = openWithGoPack();
        app.tap("Start the crisis plan");
        app.tap("Torch");
        app.back();
        app.open(603, 2003);
        assertTrue("still in the crisis", app.screen().contains("\"End the crisis\""));

        app.tap("End the crisis");
        app.tap("Yes");
        app.tap("First aid kit");
        assertFalse("after the crisis the ticks can't change",
                BoothRepository.getStatus(app.activity(), FIRST_AID_KIT).visited);
        assertTrue(BoothRepository.getStatus(app.activity(), TORCH).visited);

        app.tap("Reset the crisis plan");
        app.tap("Yes");
        assertFalse(BoothRepository.getStatus(app.activity(), TORCH).visited);
        app.back();
        app.open(603, 2003);
        assertTrue(app.screen().contains("\"Start the crisis plan\""));
    }
}
