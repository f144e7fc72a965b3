/*
 * Builds wake-lock events and sends them to a Google Play services logging service via
 * startService. logEvent forwards with a zero timeout. logWakeLockEvent stops unless isEnabled is
 * true and rejects empty keys with an error log. Only for event types 7, 8, 10 and 11 does it
 * build a WakeLockEvent from the arguments, both clocks, client info and filtered package names.
 * Failures to start the service are logged, not thrown.
 */
package app.wakelock;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.stopped.WakeLockInfo;

import com.google.android.gms.common.stats.LoggingConstants;
import com.google.android.gms.common.stats.WakeLockEvent;

import java.util.List;

public class WakeLockTracker
{
  private static WakeLockTracker INSTANCE = new WakeLockTracker();
  private static boolean debugEnabled = false;
  
  
  private static void sendWakeLockEvent(Context context, WakeLockEvent wakeLockEvent) {
    try {
      context.startService(new Intent().setComponent(LoggingConstants.zza).putExtra("com.google.android.gms.common.stats.EXTRA_LOG_EVENT", wakeLockEvent));
      return;
    } catch (Exception e) {
      Log.wtf("WakeLockTracker", e);
    }
  }
  
  private static Boolean enabled;
  /**
   * The flag is filled in lazily with false on the first call, and nothing in this class assigns
   * it another value.
   */
  private static boolean isEnabled() {
    if (enabled == null)
    {
      enabled = Boolean.FALSE;
    }
    return enabled;
  }
  
  public void logWakeLockEvent(Context context, String key, int eventType, String secondaryKey, String packageName, String param, int wakeLockType, List<String> packageNames, long timeoutMillis) { if (!isEnabled()) {
      return;
    }
    
    if (TextUtils.isEmpty(key)) {
      // String.valueOf turns a null key into the text null, which is appended; an empty key gives
      // the bare message.
      String keyText = String.valueOf(key);Log.e("WakeLockTracker", keyText.length() != 0 ? "missing wakeLock key. ".concat(keyText) : new String("missing wakeLock key. "));
      return;
    }
    if ((7 == eventType) || (8 == eventType) || (10 == eventType) || (11 == eventType))
    {
      long timeMillis = System.currentTimeMillis();
      // A package list made of the GMS package alone, and the caller's own package when it is GMS,
      // are passed as null.
      sendWakeLockEvent(context, new WakeLockEvent(timeMillis, eventType, secondaryKey, wakeLockType, WakeLockUtils.filterGmsOnly(packageNames), key, SystemClock.elapsedRealtime(), WakeLockInfo.getClientInfo(context), packageName, WakeLockUtils.filterGmsPackage(context.getPackageName()), WakeLockInfo.getClientVersion(context), timeoutMillis, param, false));
    }
  }
  
  public static WakeLockTracker getInstance()
  {
    return INSTANCE;
  }
  
  public void logEvent(Context context, String key, int eventType, String secondaryKey, String packageName, String param, int wakeLockType, List<String> packageNames)
  {
    logWakeLockEvent(context, key, eventType, secondaryKey, packageName, param, wakeLockType, packageNames, 0L);
  }
}
