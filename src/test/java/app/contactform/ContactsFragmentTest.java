package app.contactform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.CheckBox;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppConfig;
import app.util.AppUtils;
import run.AppDriver;

/** The key contacts page (606/2005): contacts added, edited, removed and imported from the phone. */
@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {

    private static JSONArray stored(AppDriver app) throws Exception {
        return new JSONArray(AppUtils.getPrefText(app.activity(),
                AppConfig.getInstance(app.activity()).projectId + "_KeyContacts"));
    }

    @Test
    public void phoneContactIsImportedAndKept() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(606, 2005);
        app.tap("Import Contacts");
        ViewGroup row = (ViewGroup) app.find("Dee Park - 0400 555 666").getParent();
        ((CheckBox) row.getChildAt(0)).setChecked(true);
        app.tap("Import");
        app.back();

        app.open(606, 2005);
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Dee Park\"") && screen.contains("\"0400 555 666\""));
        assertFalse(screen.contains("No contacts yet"));
    }

    @Test
    public void newContactNeedsNameAndPhoneAndEditsAndRemovalsAreStored() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(606, 2005);
        app.tap("Add a contact");
        app.type("inputValueName", "Bo Chen");
        app.tap("risk_form_save_button");
        assertTrue(app.screen().contains("Enter a name and a phone number."));
        app.tap("OK");
        app.type("inputValuePhone", "0400 333 444");
        app.tap("risk_form_save_button");
        app.waitFor(500);
        assertEquals("0400 333 444", stored(app).getJSONObject(0).getString("phone"));

        app.tap("Edit");
        app.type("inputValuePhone", "0400 999 000");
        app.tap("risk_form_save_button");
        assertEquals(1, stored(app).length());
        assertEquals("0400 999 000", stored(app).getJSONObject(0).getString("phone"));
        assertTrue(app.screen().contains("\"0400 999 000\""));

        app.tap("Edit");
        app.tap("Remove");
        app.waitFor(500);
        assertEquals(0, stored(app).length());
        assertTrue(app.screen().contains("No contacts yet"));
    }
}
