/*
 * Builds and posts notifications that open the Loader activity. The static buildNotification is
 * called by FMService and SessionAlarmService. It maps the push type to one of three channels and
 * notification ids 1 to 3, and posts only on API 26 and later. onReceive handles broadcasts
 * carrying Type, Message, Data, TemplateId and ModuleId extras, builds a similar notification with
 * an explicit alert sound, and posts it with id 0. Both paths use a title from AppConfig (falling
 * back to the app name), add type-specific extras to the Loader intent, and return without posting
 * when the message is empty.
 */
package au.com.welvavan.stmary;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import au.com.welvavan.evie.Loader;

import androidx.core.app.NotificationCompat;

import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;

public class OrderedNotficationReceiver extends BroadcastReceiver {

    public OrderedNotficationReceiver() {
        AppLogger.logMessageIfNotEmpty("MAKING ONR");
    }


    /**
     * Note the parameter order: moduleId comes before templateId. SessionAlarmService passes a
     * session id and a template id; FMService passes zeros.
     */
    public static void buildNotification(Context context, String pushType, String pushMessage, String pushData, int moduleId, int templateId)
    {

        AppLogger.logMessageIfNotEmpty("Building Notification");

        NotificationCompat.Builder builder;
        Notification notification;
        PendingIntent pendingIntent;
        NotificationManager notificationManager;
        // A default; on API 26 and later the switch replaces it with a per-channel id.
        int notificationId = 1;
        int requestCode;
        String channelId = "";


        Uri alertTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent intent = new Intent(context, Loader.class);

        intent.putExtra("Type", pushType);
        intent.putExtra("Message", pushMessage);
        // SINGLE_TOP with CLEAR_TOP reuses an existing Loader instance rather than stacking a new
        // one, and NEW_TASK is needed because the context may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);

        int pushCode;

        int iconToUse = R.drawable.ic_launcher;

        // Type 50 is a session alert. Its template and module ids are passed on to Loader. The
        // custom small icon is used only when supportsCircularReveal is true; otherwise the
        // launcher icon stays.
        if ((!TextUtils.isEmpty(pushType)) && (pushType.equals(Integer.toString(50)))) {
            pushCode = 50;
            intent.putExtra("TemplateId", templateId);
            intent.putExtra("ModuleId", moduleId);
            if (AppUtils.supportsCircularReveal()) { iconToUse = R.drawable.not_session; }
        }
        else if ((!TextUtils.isEmpty(pushType)) && (pushType.equals(Integer.toString(8)))) {
            pushCode = 8;
            intent.putExtra("Data", pushData);
            intent.putExtra("TemplateId", 270);
            intent.putExtra("ModuleId", Integer.parseInt(pushData));
            pushMessage = AppConfig.queryString(context,236, Integer.parseInt(pushData),1);
            if (AppUtils.supportsCircularReveal()) { iconToUse = R.drawable.crown_gold; }
        }
        else {
            intent.putExtra("Data", pushData);
            pushCode = 0;
            if (AppUtils.supportsCircularReveal()) { iconToUse = R.drawable.not_alert; }
        }

        // Uses the configured title when one exists; an empty lookup falls back to the app name.
        String bigTitle = AppConfig.queryString(context, 2, 1,1);
        if (TextUtils.isEmpty(bigTitle))
        {
            bigTitle = context.getResources().getString(R.string.app_name);
        }

        // The flags passed to getActivity. API 31 and later require an explicit mutability flag,
        // so FLAG_IMMUTABLE is added there. FLAG_CANCEL_CURRENT replaces any matching earlier
        // PendingIntent.
        if (Build.VERSION.SDK_INT >= 31) {
            requestCode = PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_CANCEL_CURRENT;
        }
        else
        {
            requestCode = PendingIntent.FLAG_CANCEL_CURRENT;
        }


        // The current time truncated to int serves as the request code, so each notification gets
        // its own PendingIntent and carries its own extras.
        pendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent, requestCode);


        // For type 8 this tests the looked-up string, not the pushed text. An empty result posts
        // nothing.
        if (TextUtils.isEmpty(pushMessage)) return;


        // Below API 26 nothing is posted. FMService and SessionAlarmService call this only when
        // AppUtils.isOreoOrLater() is true.
        if (Build.VERSION.SDK_INT >= 26) {

            String channelName;

            // pushCode is 50, 8 or 0 here, so types 50 and 0 both get entchannel1 with id 1, and
            // type 8 gets entchannel2 with id 2.
            switch (pushCode) {
                default:
                    channelId = "entchannel1";
                    notificationId = 1;
                    channelName = context.getString(R.string.alert_notifications);
                    break;
                case 8:
                    channelId = "entchannel2";
                    notificationId = 2;
                    channelName = AppConfig.getInstance(context).getMenuString(201);
                    break;
                case 5:
                    channelId = "entchannel3";
                    notificationId = 3;
                    channelName = AppConfig.getInstance(context).getMenuString(AppLogger.sessionChannelStringId);
                    break;
            }

            // Re-creating an existing channel keeps the user's importance and sound settings; only
            // its name can change.
            final NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);

            // Unlock notifications use their own small and large icons and a sub-text. Their
            // message appears only through the big-text style, with no collapsed content text.
            if (pushCode == 8) {

                new BitmapFactory();
                Bitmap iconLarge = BitmapFactory.decodeResource(context.getResources(), R.drawable.unlocked_icon1);

                builder =
                        new NotificationCompat.Builder(context, channelId)
                                .setContentTitle(bigTitle)
                                .setSubText(AppConfig.getInstance(context).getMenuString(202))
                                .setSmallIcon(R.drawable.unlocked_icon2)
                                .setLargeIcon(iconLarge)
                                .setContentIntent(pendingIntent)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(pushMessage))
                                .setAutoCancel(true);

                notification = builder.build();

            }  else {
                builder =
                        new NotificationCompat.Builder(context, channelId)
                                .setContentTitle(bigTitle)
                                .setContentText(pushMessage)
                                .setSmallIcon(iconToUse)
                                .setContentIntent(pendingIntent)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(pushMessage))
                                .setAutoCancel(true);

                notification = builder.build();
            }

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // On API 26 and later a notification whose channel does not exist is not shown, so the
            // channel is created before notify.
            notificationManager.createNotificationChannel(notificationChannel);

            // Ids are fixed per channel, so a new notification replaces the previous one on the
            // same channel. For example, two type-0 alerts in a row both use id 1, and only the
            // second remains.
            notificationManager.notify(notificationId, notification);
        }


    }




    /**
     * Handles the ALERT broadcast from the pre-Oreo or foreground paths; on Oreo and later it posts
     * on the channel buildNotification uses for the type.
     */
    @Override
    public void onReceive(Context context,  Intent intent) {

        AppLogger.logMessageIfNotEmpty("OrderedNotificationReceiver new Intent");

        NotificationCompat.Builder builder;
        Notification notification;
        PendingIntent pendingIntent;
        NotificationManager notificationManager;

        Uri alertTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent notificationIntent = new Intent(context, Loader.class);

        // A missing Type extra is null. TextUtils.isEmpty treats null as empty, so it falls to the
        // generic branch.
        String notificationType = intent.getStringExtra("Type");

        notificationIntent.putExtra("Type", notificationType);
        notificationIntent.putExtra("Message", intent.getStringExtra("Message"));


        int notificationCode;

        String notificationMessage = "";
        int iconToUse = R.drawable.ic_launcher;


        // Same branching as buildNotification, but the template and module ids come from the
        // broadcast's int extras, defaulting to 0.
        if ((!TextUtils.isEmpty(notificationType)) && (notificationType.equals(Integer.toString(50)))) {
            notificationCode = 50;
            notificationIntent.putExtra("TemplateId", intent.getIntExtra("TemplateId", 0));
            notificationIntent.putExtra("ModuleId", intent.getIntExtra("ModuleId", 0));
            if (AppUtils.supportsCircularReveal()) { iconToUse = R.drawable.not_session; }
        }
        else if ((!TextUtils.isEmpty(notificationType)) && (notificationType.equals(Integer.toString(8)))) {

            notificationCode = 8;
            notificationIntent.putExtra("Data", intent.getStringExtra("Data"));
            notificationIntent.putExtra("TemplateId", 270);
            // Data must be an integer string for type 8, or NumberFormatException escapes
            // onReceive.
            notificationIntent.putExtra("ModuleId", Integer.parseInt(intent.getStringExtra("Data")));
            // Only type 8 sets a message here. Every other type picks up the broadcast's Message
            // below.
            notificationMessage = AppConfig.queryString(context,236, Integer.parseInt(intent.getStringExtra("Data")),1);
            if (AppUtils.supportsCircularReveal()) { iconToUse = R.drawable.crown_gold; }
        }
        else {
            notificationIntent.putExtra("Data", intent.getStringExtra("Data"));
            notificationCode = 0;
            if (AppUtils.supportsCircularReveal()) { iconToUse = R.drawable.not_alert; }

        }


        String bigTitle =  AppConfig.queryString(context, 2, 1,1);
        if (TextUtils.isEmpty(bigTitle))
        {
            bigTitle = context.getResources().getString(R.string.app_name);
        }


        int pendingIntentFlag;
        if (Build.VERSION.SDK_INT >= 31) {
            pendingIntentFlag = PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_CANCEL_CURRENT;
        }
        else
        {
            pendingIntentFlag = PendingIntent.FLAG_CANCEL_CURRENT;
        }


        // The millisecond-based request code gives each notification a distinct PendingIntent, as
        // in buildNotification.
        pendingIntent =
                PendingIntent.getActivity(
                        context,
                        (int) System.currentTimeMillis(),
                        notificationIntent,
                        pendingIntentFlag);


        // For type 8 the looked-up string wins unless it is empty, in which case the broadcast's
        // Message is used.
        if (TextUtils.isEmpty(notificationMessage)) notificationMessage = intent.getStringExtra("Message");


        if (TextUtils.isEmpty(notificationMessage)) return;

        // Only two channels are used on this path: type 8 on entchannel2 and everything else on
        // entchannel1.
        String channelId = notificationCode == 8 ? "entchannel2" : "entchannel1";

        if (notificationCode == 8) {

            new BitmapFactory();
            Bitmap iconLarge = BitmapFactory.decodeResource(context.getResources(), R.drawable.unlocked_icon1);

            // setSound affects devices below API 26. From API 26 the channel's sound settings
            // apply instead.
            builder =
                    new NotificationCompat.Builder(context, channelId)
                            .setContentTitle(bigTitle)
                            .setSubText(AppConfig.getInstance(context).getMenuString(202))
                            .setSmallIcon(R.drawable.unlocked_icon2)
                            .setLargeIcon(iconLarge)
                            .setContentIntent(pendingIntent)
                            .setSound(alertTone)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage));

            notification = builder.build();

        } else {
            builder =
                    new NotificationCompat.Builder(context, channelId)
                            .setContentTitle(bigTitle)
                            .setContentText(notificationMessage)
                            .setSmallIcon(iconToUse)
                            .setContentIntent(pendingIntent)
                            .setSound(alertTone)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage));

            notification = builder.build();
        }

        notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only on API 26 and later. The names match those buildNotification gives
        // entchannel2 and entchannel1.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, notificationCode == 8 ? AppConfig.getInstance(context).getMenuString(201) : context.getString(R.string.alert_notifications), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The auto-cancel flag is set on the built notification, so tapping it dismisses it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Id 0 means each notification from this path replaces the previous one from this path. It
        // never replaces those posted by buildNotification under ids 1 to 3.
        notificationManager.notify(0, notification);


    }


}
