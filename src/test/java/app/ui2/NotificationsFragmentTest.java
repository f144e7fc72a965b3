package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ApiConfig;
import run.AppDriver;

/** Notifications (page type 515, module 1440/1440): Notification/All, a tap shows it, marks it read and tells the server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest {

    @Test
    public void listsNotificationsAndATapMarksOneRead() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(1440, 1440);
        assertTrue(app.screen(), app.screen().contains("Programme published") && app.screen().contains("28 Sep 2026"));
        assertEquals(View.VISIBLE, app.find("list_tracking").getVisibility());

        app.tap("Programme published");
        app.waitFor(1000);
        assertTrue(app.screen(), app.screen().contains("The full programme is now in the app."));
        assertEquals(View.INVISIBLE, app.activity().findViewById(app.activity().getResources().getIdentifier("list_tracking", "id", app.activity().getPackageName())).getVisibility());

        // the server recorded the view for this device
        JSONObject list = AppUtils.postJsonObject(AppConfig.buildDefaultJson(app.activity()), ApiConfig.getNotificationAllUrl());
        assertTrue(list.toString(), list.getJSONArray("notificationList").getJSONObject(0).getBoolean("viewed"));
    }
}
