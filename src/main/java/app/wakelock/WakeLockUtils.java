/*
 * Helpers for wake-lock logging: a per-process key for a lock and filters that drop the GMS
 * package name.
 */
package app.wakelock;

import android.os.PowerManager;
import android.text.TextUtils;

import java.util.List;

public class WakeLockUtils
{
  public static String getWakeLockKey(PowerManager.WakeLock wakeLock, String callerId)
  {
    // The pid fills the high 32 bits and the identity hash the low ones, with callerId appended
    // when non-empty; pid 5 and hash 7 give 21474836487.
    long id = (long) android.os.Process.myPid() << 32 | System.identityHashCode(wakeLock);
    
    String idText = String.valueOf(id);
    String suffix = String.valueOf(TextUtils.isEmpty(callerId) ? "" : callerId);
    return suffix.length() != 0 ? idText.concat(suffix) : new String(idText);
  }
  
  static List<String> filterGmsOnly(List<String> names)
  {
    return (names == null) || (names.size() != 1) || (!"com.google.android.gms".equals(names.get(0))) ? names : null;
  }
  
  static String filterGmsPackage(String packageName)
  {
    return "com.google.android.gms".equals(packageName) ? null : packageName;
  }
}
