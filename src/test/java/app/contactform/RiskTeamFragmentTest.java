package app.contactform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppUtils;
import au.com.welvavan.stmary.R;
import run.AppDriver;

/** The risk team page (610/1): members with their roles, kept in the preferences. */
@RunWith(RobolectricTestRunner.class)
public class RiskTeamFragmentTest {

    private static JSONArray stored(AppDriver app) throws Exception {
        String text = AppUtils.getPrefText(app.activity(), "_TeamRiskJSONKey");
        return text.isEmpty() ? new JSONArray() : new JSONArray(text);
    }

    /** The second card's name field (AppDriver.type finds the first). */
    private static EditText secondNameField(AppDriver app) {
        ArrayList<View> found = new ArrayList<>();
        app.topView().findViewsWithText(found, "Bo Chen", View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.getId() == R.id.inputValueName) return (EditText) view;
        }
        throw new AssertionError("no card for Bo Chen");
    }

    @Test
    public void memberIsAddedWithARoleKeptAndRemoved() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(610, 1);
        app.tap("Add a team member");
        app.type("inputValueName", "Ana Lee");
        app.type("inputValuePhone", "0400 111 222");
        app.type("inputValueEmail", "ana@example.org");
        app.tap("selectListImgBtn");
        app.tap("Team leader");
        app.tap("done_button");
        app.back();

        app.open(610, 1);
        String screen = app.screen();
        assertTrue(screen, screen.contains("EditText #inputValueName \"Ana Lee\""));
        assertTrue(screen, screen.contains("TextView #riskOptionSelection \"Team leader\""));

        app.tap("Remove");
        app.waitFor(500);
        assertFalse(app.screen().contains("Ana Lee"));
        app.back();
        assertEquals(0, stored(app).length());
    }

    @Test
    public void blankedCardKeepsItsEntryAndTheOthersAreSavedOverTheirOwn() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        JSONObject noOptions = new JSONObject().put("options0", new JSONArray()).put("options1", new JSONArray());
        JSONArray team = new JSONArray()
                .put(new JSONObject().put("name", "Ana Lee").put("phone", "1").put("email", "a@example.org")
                        .put("id", "11111111-1111-4111-8111-111111111111").put("options", noOptions))
                .put(new JSONObject().put("name", "Bo Chen").put("phone", "2").put("email", "b@example.org")
                        .put("id", "22222222-2222-4222-8222-222222222222").put("options", noOptions));
        AppUtils.putPrefJsonArray(app.activity(), "_TeamRiskJSONKey", team);
        app.open(610, 1);
        // the first card is emptied, the second edited
        app.type("inputValueName", "");
        app.type("inputValuePhone", "");
        app.type("inputValueEmail", "");
        secondNameField(app).setText("Bo Chen-Lee");
        app.back();

        JSONArray saved = stored(app);
        assertEquals(2, saved.length());
        assertEquals("Ana Lee", saved.getJSONObject(0).getString("name"));
        assertEquals("Bo Chen-Lee", saved.getJSONObject(1).getString("name"));
    }
}
