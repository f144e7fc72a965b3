package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.AppDriver;
import server.DeviceApi;

/** Page views (StatTracker): each page opened is kept in s_stat and uploaded to Stat/Add. */
@RunWith(RobolectricTestRunner.class)
public class StatTrackerTest {

    static final String PROJECT = "3f6c1a2e-8b4d-4c7a-9e15-6a2b7d9c0e41";

    /** The server has the device's view of the Welcome page (25/1). */
    static boolean uploaded(String device) throws Exception {
        return DeviceApi.of(AppDriver.server()).views(PROJECT).stream().anyMatch(v -> device.equals(v.get("deviceId"))
                && v.get("templateId").equals(25L) && v.get("moduleId").equals(1L));
    }

    @Test
    public void aPageViewIsUploadedAndLeavesTheLocalTable() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        String device = AppUtils.getOrCreateDeviceId(app.activity());
        app.tap("Welcome");
        // the upload runs in the background
        for (int i = 0; i < 20 && !uploaded(device); i++) app.waitFor(500);
        app.waitFor(500);

        assertTrue(DeviceApi.of(AppDriver.server()).views(PROJECT).toString(), uploaded(device));
        SQLiteDatabase db = AppUtils.getDatabase(app.activity());
        try (Cursor rows = db.rawQuery("SELECT COUNT(*) FROM s_stat", null)) {
            rows.moveToFirst();
            assertEquals("nothing left to send", 0, rows.getInt(0));
        } finally {
            db.close();
        }
    }
}
