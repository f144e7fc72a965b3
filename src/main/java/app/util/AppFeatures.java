package app.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Device-side checks for features that depend on what the user allowed.
 */
public class AppFeatures {

    /**
     * True when the app may post notifications (the user's notification setting and, from
     * Android 13, the notification permission), so choosing notification categories is of use.
     */
    public static boolean hasAccess(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
