package app.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Device features the account menu checks before offering a page.
 */
public class AppFeatures {

    /**
     * True when the user lets the app post notifications, so the notification categories page
     * has something to act on.
     */
    public static boolean hasAccess(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
