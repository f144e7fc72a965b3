package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.AppUtils;
import au.com.welvavan.evie.Loader;
import au.com.welvavan.stmary.R;
import run.AppDriver;

/** The dashboard's rules: menu actions (template 9) and the Update/Minor poll. */
@RunWith(RobolectricTestRunner.class)
public class BaseDashboardFragmentTest {

    static BaseDashboardFragment menu(AppDriver app) {
        return (BaseDashboardFragment) ((FragmentActivity) app.activity()).getSupportFragmentManager().findFragmentByTag("MenuFragment");
    }

    @Test
    public void menuActionsScanACodeThenGoBackToAllEvents() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");

        app.tap("Scan a code");
        Dialog scanner = ShadowDialog.getLatestDialog();
        assertTrue("action 1 opens the scanner", scanner != null && scanner.isShowing());
        app.back();
        app.waitFor(2200);

        app.tap("Back to all events");
        app.waitFor(1500);
        assertEquals("action 2 restarts at the portal", Loader.class, app.activity().getClass());
        assertFalse(app.activity().getIntent().hasExtra("KEY_SELECT_PROJECT"));
        assertTrue(app.screen().contains("loader_button_all"));
    }

    @Test
    public void pollShowsNewNotificationsButOnlyRecordsUpdatesWhenTheContentIsOld() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        View badge = app.activity().findViewById(R.id.def_new_alerts);
        assertEquals("the forum published a notification since", View.VISIBLE, badge.getVisibility());

        // opening the notifications clears the badge
        menu(app).dispatchResult(46, 1);
        app.waitFor(500);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertTrue(app.screen(), app.screen().contains("\"Programme published\""));
        app.back();

        // the content goes out of date
        SQLiteDatabase db = AppUtils.getDatabase(app.activity());
        db.execSQL("UPDATE control SET current_version = 1");
        db.close();

        // polled within the minute: no request
        menu(app).refreshRemoteData(false, false);
        app.waitFor(1500);
        assertFalse(AppUtils.getPrefBoolean(app.activity(), "KEY_UPDATES_AVAILABLE"));

        // a forced poll learns of the update and leaves the badges alone
        menu(app).refreshRemoteData(false, true);
        app.waitFor(1500);
        assertTrue(AppUtils.getPrefBoolean(app.activity(), "KEY_UPDATES_AVAILABLE"));
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void aForcedUpdateLeavesTheEventForTheLoaderAndOtherAnswersThanOkAreIgnored() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        android.app.Activity shell = app.activity();
        menu(app).handleStatusResponse(new org.json.JSONObject("{\"response\": 500, \"forceUpdate\": true}"));
        assertFalse(shell.isFinishing());

        menu(app).handleStatusResponse(new org.json.JSONObject(
                "{\"response\": 200, \"forceUpdate\": true, \"updatesAvailable\": false}"));
        assertTrue(shell.isFinishing());
        assertEquals("A new version of the event content is required. Reloading...",
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        app.waitFor(500);
        assertTrue("the loader took over", app.activity() != shell);
    }
}
