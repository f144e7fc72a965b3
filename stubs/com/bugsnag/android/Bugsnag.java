/*
 * Stand-in for the Bugsnag Android 5 API, which no registry here serves: keeps breadcrumbs, sends nothing.
 * A notified error runs the configured callbacks and is written to the log with its metadata and the
 * breadcrumbs left so far.
 */
package com.bugsnag.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Bugsnag {

    private static final String TAG = "Bugsnag";

    /** The oldest breadcrumbs are dropped beyond this many. */
    private static final int MAX_BREADCRUMBS = 100;

    private static final List<String> breadcrumbs = new ArrayList<>();

    private static Configuration configuration;

    private Bugsnag() {
    }

    public static synchronized void start(Context context, Configuration config) {
        configuration = config;
    }

    public static synchronized void leaveBreadcrumb(String message) {
        if (breadcrumbs.size() == MAX_BREADCRUMBS) {
            breadcrumbs.remove(0);
        }
        breadcrumbs.add(message);
    }

    public static void notify(Throwable exception) {
        Event event;
        List<OnErrorCallback> callbacks;
        String appVersion;
        synchronized (Bugsnag.class) {
            event = new Event(new ArrayList<>(breadcrumbs));
            callbacks = configuration == null ? new ArrayList<>() : new ArrayList<>(configuration.onErrorCallbacks);
            appVersion = configuration == null ? null : configuration.appVersion;
        }
        // A callback returning false drops the event, as it would stop the report being sent.
        for (OnErrorCallback callback : callbacks) {
            if (!callback.onError(event)) {
                return;
            }
        }
        StringBuilder report = new StringBuilder("Error (not sent)");
        if (appVersion != null) {
            report.append(", app version ").append(appVersion);
        }
        report.append(", metadata ").append(event.metadata);
        report.append(", breadcrumbs ").append(event.breadcrumbs);
        Log.w(TAG, report.toString(), exception);
    }
}
