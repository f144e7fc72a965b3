package au.com.welvavan.stmary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppUtils;
import au.com.welvavan.evie.Loader;
import au.com.welvavan.evie.PhoneUI.PhoneMain;
import run.AppDriver;

/** Push notifications: FMService, the ALERT broadcast, OrderedNotficationReceiver, the shell opening a push's target. */
@RunWith(RobolectricTestRunner.class)
public class FMServiceTest {

    /** The app's process is in front (foreground) or not, as the system reports it. */
    static void appInFront(boolean front) {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = context.getPackageName();
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        processes.add(process);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    /** Firebase hands a push to the service: its data keys ty (type), dt (data), msg (message). */
    static void push(String type, String data, String message) {
        Bundle extras = new Bundle();
        extras.putString("from", "sender");
        extras.putString("ty", type);
        extras.putString("dt", data);
        extras.putString("msg", message);
        Robolectric.setupService(FMService.class).onMessageReceived(new RemoteMessage(extras));
    }

    static Notification posted(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void aPushInTheBackgroundPostsANotificationWhoseTapShowsTheMessageInTheEvent() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        appInFront(false);
        push("0", "", "The closing panel moves to Room 2");

        Notification notification = posted(1);
        assertEquals("The closing panel moves to Room 2", text(notification));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Loader.class.getName(), tap.getComponent().getClassName());

        app.activity().startActivity(tap);
        app.waitFor(6000);
        assertEquals(PhoneMain.class, app.activity().getClass());
        assertTrue(app.screen(), app.screen().contains("\"The closing panel moves to Room 2\""));
    }

    @Test
    public void theShellInFrontTakesTheAlertBroadcastPushesWithinTenSecondsAreDroppedAndOtherwiseTheReceiverPostsIt() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        appInFront(true);

        // a message push (type 5) while the shell is in front: the shell takes the broadcast and
        // posts its own notification that opens the message (501)
        push("5", "topic-7", "A message from the organisers");
        app.waitFor(300);
        assertNull("the broadcast went no further", posted(0));
        Notification fromShell = posted(1);
        assertEquals("A message from the organisers", text(fromShell));
        Intent tap = shadowOf(fromShell.contentIntent).getSavedIntent();
        assertEquals("501", tap.getStringExtra("Type"));
        assertEquals("topic-7", tap.getStringExtra("Data"));

        // another push at once is dropped
        push("0", "", "Too soon");
        assertEquals("A message from the organisers", text(posted(1)));

        // later, with the shell in the background, the broadcast reaches the receiver
        AppUtils.putPrefString(app.activity(), "KEY_LATEST_NOTIFICATION_TIME", "2000-01-01 00:00:00");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(app.activity());
        push("5", "topic-8", "Another message");
        app.waitFor(300);
        assertEquals("Another message", text(posted(0)));
        assertEquals("topic-8", shadowOf(posted(0).contentIntent).getSavedIntent().getStringExtra("Data"));
    }

    @Test
    public void anAchievementPushInTheBackgroundNamesTheAchievementAndItsTapOpensTheOverlay() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        appInFront(false);
        push("8", "2200", "");

        Notification notification = posted(2);
        assertEquals("the achievement's own message", "You joined the opening address",
                String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(2200, tap.getIntExtra("ModuleId", 0));

        app.activity().startActivity(tap);
        app.waitFor(6000);
        assertEquals(au.com.welvavan.evie.Core.CoreAchievementOverlay.class, app.activity().getClass());
    }

    @Test
    public void anAlertTheReceiverPostsIsOnAChannelTheSystemKnows() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        appInFront(true);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(app.activity());
        push("5", "topic-8", "Another message");
        app.waitFor(300);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(String.valueOf(posted(0).getChannelId())));
    }
}
