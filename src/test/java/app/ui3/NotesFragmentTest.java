package app.ui3;

import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.BaseActivity;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppUtils;
import profile.DataStore;
import profile.NoteRecord;
import app.ui2.MenuFragmentTest;
import run.AppDriver;

/** Notes on a delegate (app.ui3.NotesFragment) kept in profile.DataStore and synced through ProfileStorage/Sync. */
@RunWith(RobolectricTestRunner.class)
public class NotesFragmentTest {

    static final String PRIYA = "8e3f1b62-9c4d-4a7e-b5f0-2d6a1c8e4b37";

    @Test
    public void aNoteIsSavedOnLeavingAndReachesTheServerAndANewerOneComesBack() throws Exception {
        AppDriver app = MenuFragmentTest.openSpringSignedIn();
        ((BaseActivity) app.activity()).openProfileFromActivity(app.activity(), PRIYA, 1);
        app.waitFor(1500);
        app.tap("action_bar_notes");
        app.type("notes_edittext", "Ask about the heart clinic");
        app.back();
        app.waitFor(1500);

        NoteRecord saved = new DataStore(app.activity()).getEntry("prfn-" + PRIYA, 7);
        assertTrue(saved.data, saved.data.contains("Ask about the heart clinic"));
        assertTrue("synced", new DataStore(app.activity()).hasNoUnsynced());

        // another device of the same delegate syncs: it gets the note, then sends a newer text
        JSONObject other = AppConfig.buildDefaultJson(app.activity());
        other.put("deviceId", "other-device");
        other.put("lastSynced", "2000-01-01 00:00");
        other.put("unsyncedData", new JSONArray());
        JSONArray stored = AppUtils.postJsonObject(other, ApiConfig.getProfileStorageSyncUrl()).getJSONArray("storedData");
        JSONObject item = null;
        for (int i = 0; i < stored.length(); i++) {
            if (stored.getJSONObject(i).getString("key").equals("prfn-" + PRIYA)) item = stored.getJSONObject(i);
        }
        assertTrue(stored.toString(), item != null && item.getInt("type") == 7 && item.getString("data").contains("heart clinic"));
        Thread.sleep(1100);
        item.put("data", new JSONObject().put("notes", "Clinic visit on Tuesday").toString());
        item.put("clientUpdated", "2099-01-01 00:00:00");
        other.put("unsyncedData", new JSONArray().put(item));
        AppUtils.postJsonObject(other, ApiConfig.getProfileStorageSyncUrl());

        // this device's next sync brings the newer text
        DataStore.triggerSync(app.activity());
        app.waitFor(1500);
        assertTrue(new DataStore(app.activity()).getEntry("prfn-" + PRIYA, 7).data.contains("Clinic visit on Tuesday"));
    }
}
