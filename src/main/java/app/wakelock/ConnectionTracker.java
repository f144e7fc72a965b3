/*
 * Singleton wrapper around service binding that refuses to bind when the intent's target package
 * is reported stopped. getInstance lazily creates the one instance with double-checked locking on
 * a volatile field. bindService forwards to bindServiceChecked, which logs a warning and returns
 * false for a stopped package and otherwise returns Context.bindService's result. Unbinding passes
 * straight through.
 */
package app.wakelock;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import app.stopped.StoppedPackages;

import java.util.Collections;
import java.util.List;

public class ConnectionTracker {
  private static volatile ConnectionTracker instance = null;
  private static final Object lock = new Object();
  private final List<String> pendingServices;
  private final List<String> activeServices;
  private final List<String> boundServices;
  private final List<String> allServices;
  
  private ConnectionTracker() {
    this.pendingServices = Collections.emptyList();
    this.activeServices = Collections.emptyList();
    this.boundServices = Collections.emptyList();
    this.allServices = Collections.emptyList();
  }
  
  public static ConnectionTracker getInstance() {
    // The second null check inside the lock stops two threads that both saw null from each
    // creating an instance; volatile makes the published object visible to other threads.
    if (instance == null)
    {
      synchronized (lock)
      {
        if (instance == null) {
          instance = new ConnectionTracker();
        }
      }
    }
    return instance;
  }
  
  public final boolean bindServiceChecked(Context context, String className, Intent serviceIntent, ServiceConnection conn, int flags)
  {
    ComponentName component = serviceIntent.getComponent();
    // An intent without an explicit component skips the stopped check and is bound as usual.
    boolean hasComponent = component == null ? false : StoppedPackages.isStopped(context, component.getPackageName());
    if (hasComponent)
    {
      Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
      return false;
    }
    return context.bindService(serviceIntent, conn, flags);
  }
  
  public boolean bindService(Context context, Intent service, ServiceConnection serviceConnection, int options)
  {
    return bindServiceChecked(context, context.getClass().getName(), service, serviceConnection, options);
  }
  
  @SuppressLint({"UntrackedBindService"})
  public void unbindService(Context context, ServiceConnection serviceConnection)
  {
    context.unbindService(serviceConnection);
  }
}
