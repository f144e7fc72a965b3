package app.contactform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppConfig;
import app.util.AppUtils;
import run.AppDriver;

/** The key contacts page (606/2005): contacts added, edited, removed and imported from the phone. */
@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {

    /** The phone's contacts provider, holding one contact with one number. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                contacts.addRow(new Object[]{"7", "Dee Park", 1});
                return contacts;
            }
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            if ("7".equals(selectionArgs[0])) phones.addRow(new Object[]{"0400 555 666"});
            return phones;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static JSONArray stored(AppDriver app) throws Exception {
        return new JSONArray(AppUtils.getPrefText(app.activity(),
                AppConfig.getInstance(app.activity()).projectId + "_KeyContacts"));
    }

    @Test
    public void phoneContactIsImportedAndKept() throws Exception {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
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
