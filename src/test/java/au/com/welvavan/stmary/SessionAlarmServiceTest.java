package au.com.welvavan.stmary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.util.AppConfig;
import app.util.AppUtils;
import profile.BookmarkStore;
import run.AppDriver;

/**
 * Bookmarking a session sets the alarm for the earliest bookmarked session still to come (in the
 * event's time zone); the alarm posts the session reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionAlarmServiceTest {

    @Test
    public void bookmarkSetsTheAlarmOfTheNextSessionWhichPostsItsReminder() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        Context context = app.activity();
        // Monday's sessions move to tomorrow (the event's zone), so they are still to come
        LocalDate tomorrow = LocalDate.now(ZoneId.of("Australia/Sydney")).plusDays(1);
        SQLiteDatabase db = AppUtils.getDatabase(context);
        db.execSQL("UPDATE res_string SET string_value = ? WHERE module_template_id = 21 AND module_id = 1000 AND string_id = 2",
                new Object[] {tomorrow.toString()});
        db.close();
        AppConfig.reset();
        BookmarkStore.setFlag(context, 22, 1001, true);   // tomorrow 10:00
        BookmarkStore.setFlag(context, 22, 1004, true);   // Tue 6 Oct 2026 9:30, gone
        nextService();                                     // the shell's own rescheduling

        app.open(20, 1000);
        app.tap("Keynote: Care close to home");           // tomorrow 9:00
        app.waitFor(1000);
        app.tap("Favourite");
        Intent create = nextService();
        assertEquals(context.getPackageName() + ".CREATE_SESSION_NOTIFICATIONS", create.getAction());
        run(create);

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(ZonedDateTime.of(tomorrow.atTime(9, 0), ZoneId.of("Australia/Sydney")).toInstant().toEpochMilli(), alarm.getTriggerAtMs());
        Intent fire = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(1000, fire.getIntExtra("moduleId", 0));

        run(fire);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("09:00 Keynote: Care close to home, Main hall", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(context.getPackageName() + ".CREATE_SESSION_NOTIFICATIONS", nextService().getAction());
    }

    @Test
    public void afterARestartTheSessionAlarmIsBuiltAgain() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        app.activity().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.waitFor(300);
        assertEquals(app.activity().getPackageName() + ".CREATE_SESSION_NOTIFICATIONS", nextService().getAction());
    }

    private static Intent nextService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue("a service was started", intent != null);
        return intent;
    }

    private static void run(Intent intent) {
        Robolectric.buildIntentService(SessionAlarmService.class, intent).create().get().onHandleIntent(intent);
    }
}
