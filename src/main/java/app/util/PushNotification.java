package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import app.model.Identifiable;

/**
 * One notification of the event: from the server's notification JSON or from a content module.
 * Type 2 carries an image path in data, other types body text.
 */
public class PushNotification {

    public int notificationId;
    public int notificationType;
    public String title = "";
    public String data = "";
    public int targetTemplateId;
    public int targetModuleId;
    public Date sendDate = new Date();

    private static SimpleDateFormat serverFormat() {
        // Server times are GMT in this pattern, as the other stored timestamps.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    /**
     * Reads the notification; false when the JSON lacks the id or title, or a value won't parse.
     */
    public boolean fromJson(JSONObject json) {
        try {
            notificationId = json.getInt("notificationId");
            title = json.getString("title");
            notificationType = json.optInt("notificationType", 0);
            data = json.optString("data", "");
            targetTemplateId = json.optInt("targetTemplateId", 0);
            targetModuleId = json.optInt("targetModuleId", 0);
            String sent = json.optString("sendDate", "");
            sendDate = TextUtils.isEmpty(sent) ? new Date() : serverFormat().parse(sent);
            return true;
        } catch (Exception e) {
            AppLogger.logMessageIfNotEmpty("PushNotification.fromJson: " + e.getMessage());
            return false;
        }
    }

    /**
     * Builds the notification from a content module: string 1 is the title, string 2 the text.
     * False when the module has neither.
     */
    public boolean applyTemplate(Context context, Identifiable record, int type) {
        AppConfig config = AppConfig.getInstance(context);
        title = config.getStringForModule(record, 1);
        data = config.getStringForModule(record, 2);
        notificationId = record.getModuleId();
        notificationType = type;
        targetTemplateId = 0;
        targetModuleId = 0;
        sendDate = new Date();
        if (title == null) title = "";
        if (data == null) data = "";
        return !TextUtils.isEmpty(title) || !TextUtils.isEmpty(data);
    }

    /**
     * Keeps the latest send time seen for the current project; Update/Minor sends it as
     * latestNotificationTime.
     */
    public void saveLatestSendTime(Context context) {
        String key = "KEY_LATEST_NOTIFICATION_" + AppConfig.getInstance(context).projectId;
        SimpleDateFormat format = serverFormat();
        try {
            Date latest = format.parse(AppUtils.getPrefStringOrDefault(context, key, "2000-01-01 00:00:00"));
            if (latest != null && !sendDate.after(latest)) return;
        } catch (Exception ignored) {
        }
        AppUtils.putPrefString(context, key, format.format(sendDate));
    }
}
