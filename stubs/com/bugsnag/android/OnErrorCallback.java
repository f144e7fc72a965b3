/*
 * Stand-in for the Bugsnag Android 5 API, which no registry here serves: keeps breadcrumbs, sends nothing.
 * Run on each notified error; returning false drops the error.
 */
package com.bugsnag.android;

public interface OnErrorCallback {
    boolean onError(Event event);
}
