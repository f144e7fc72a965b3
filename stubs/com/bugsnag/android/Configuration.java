/*
 * Stand-in for the Bugsnag Android 5 API, which no registry here serves: keeps breadcrumbs, sends nothing.
 * The configuration holds the app version reported with errors and the callbacks run on each error.
 */
package com.bugsnag.android;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class Configuration {

    String appVersion;

    final List<OnErrorCallback> onErrorCallbacks = new ArrayList<>();

    /** A configuration whose app version starts as the installed package's version name. */
    public static Configuration load(Context context) {
        Configuration config = new Configuration();
        try {
            config.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            config.appVersion = null;
        }
        return config;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void addOnError(OnErrorCallback onError) {
        onErrorCallbacks.add(onError);
    }
}
