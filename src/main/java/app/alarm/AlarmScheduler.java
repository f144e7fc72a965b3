package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import au.com.welvavan.stmary.SessionAlarmService;

import app.model.Module;
import app.model.ModuleQueries;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;

import profile.BookmarkStore;

/**
 * Keeps one alarm set for the next bookmarked session (template 22) that has not started yet.
 * The alarm starts SessionAlarmService with the NOTIFY_SESSION_BEGINNING action, which posts the
 * reminder and then reschedules, so the sessions are reminded one after another.
 */
public class AlarmScheduler {

    private final Context context;

    public AlarmScheduler(Context context) {
        this.context = context;
    }

    /**
     * Asks SessionAlarmService to rebuild the session alarm, for example after a bookmark changed.
     */
    public static void rescheduleAlarms(Context context) {
        Intent intent = new Intent(context, SessionAlarmService.class);
        intent.setAction(context.getPackageName() + ".CREATE_SESSION_NOTIFICATIONS");
        context.startService(intent);
    }

    /**
     * The reminder text for a session: its start time, title and, when one is linked, its location.
     */
    public static String getSessionMessage(Context context, int sessionId) {
        AppConfig config = AppConfig.getInstance(context);
        String title = config.getString(22, sessionId, 1);
        String startTime = config.getString(22, sessionId, 100);
        int locationId = config.getLink(22, sessionId, 97);
        String location = locationId != 0 ? config.getString(97, locationId, 1) : "";
        if (TextUtils.isEmpty(location)) {
            return String.format(Locale.ENGLISH, "%s %s", startTime, title);
        }
        return String.format(Locale.ENGLISH, "%s %s, %s", startTime, title, location);
    }

    /**
     * Sets the alarm for the earliest bookmarked session that starts after now, replacing the one
     * set before; with no such session the alarm is cancelled.
     */
    public void createSessionNotifications() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long now = System.currentTimeMillis();
        int nextSessionId = 0;
        long nextStart = Long.MAX_VALUE;

        for (int sessionId : BookmarkStore.getFlaggedIds(context, 22)) {
            long start = getSessionStart(sessionId);
            if (start > now && start < nextStart) {
                nextStart = start;
                nextSessionId = sessionId;
            }
        }

        if (nextSessionId == 0) {
            alarmManager.cancel(buildAlarmIntent(0));
            return;
        }

        AppLogger.logMessageIfNotEmpty("AlarmScheduler.createSessionNotifications - session " + nextSessionId + " at " + nextStart);
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextStart, buildAlarmIntent(nextSessionId));
    }

    /**
     * The start of a session in milliseconds: the date (string 2) of its day module, which may sit
     * one template 23 level higher, and the session's start time (string 100). 0 when unknown.
     */
    private long getSessionStart(int sessionId) {
        try {
            AppConfig config = AppConfig.getInstance(context);
            Module day = ModuleQueries.getParentModule(context, 22, sessionId);
            if (day.getTemplateId() == 23) {
                day = ModuleQueries.getParentModule(context, day.getTemplateId(), day.getModuleId());
            }
            String date = config.getString(day.getTemplateId(), day.getModuleId(), 2);
            String startTime = config.getString(22, sessionId, 100);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
            // Session times are local to the event, whose time zone is setting 12.
            String timeZone = config.getString(1, 1, 12);
            if (!TextUtils.isEmpty(timeZone)) {
                format.setTimeZone(TimeZone.getTimeZone(timeZone));
            }
            Date start = format.parse(date + " " + startTime);
            return start.getTime();
        } catch (Exception e) {
            AppLogger.logMessageIfNotEmpty("AlarmScheduler.getSessionStart: " + e.getMessage());
            return 0;
        }
    }

    private PendingIntent buildAlarmIntent(int sessionId) {
        Intent intent = new Intent(context, SessionAlarmService.class);
        intent.setAction(context.getPackageName() + ".NOTIFY_SESSION_BEGINNING");
        intent.putExtra("projectId", AppUtils.getProjectId(context));
        intent.putExtra("templateId", 22);
        intent.putExtra("moduleId", sessionId);

        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 31) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // One request code, so each new alarm replaces the previous one.
        return PendingIntent.getService(context, 0, intent, flags);
    }
}
