/*
 * Listens for this app's package-scoped ALERT broadcast and opens CoreAchievementOverlay for a
 * module. The constructor registers an AlertReceiver that is handed this registrar, and
 * launchModule is the method that receiver can call back into.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import au.com.welvavan.evie.Core.CoreAchievementOverlay;

public class AlertBroadcastRegistrar
{
    Context context;
    BroadcastReceiver receiver;

    public AlertBroadcastRegistrar(Context context)
    {
        this.context = context;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(this.context.getPackageName() + ".ALERT");
        // Priority only changes delivery order for ordered broadcasts.
        intentFilter.setPriority(1000);

        // register receiver
        receiver = new AlertReceiver(this);
        // From API 33 the NOT_EXPORTED flag keeps broadcasts sent by other apps out; older levels
        // lack this overload.
        if (Build.VERSION.SDK_INT >= 33) {
            this.context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, intentFilter);
        }
    }

    final void launchModule(String moduleId)
    {
        Intent detailIntent = new Intent(this.context, CoreAchievementOverlay.class);
        // Needed because the stored context may not be an Activity.
        detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            // A null or non-numeric id throws here; the error is logged and the overlay still
            // starts, just without the moduleId extra.
            detailIntent.putExtra("moduleId", Integer.parseInt(moduleId));
        }
        catch(NumberFormatException e)
        {
            AppLogger.logMessage(e.getMessage());
        }

        this.context.startActivity(detailIntent);
    }
}
