/*
 * Starts a stored Intent for a result from a given Activity, with the stored request code, when
 * zaa runs.
 */
package app.gmsclient;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.internal.zag;

final class IntentStarter extends zag {
    private final Intent intent;
    private final Activity activity;
    private final int requestCode;

    @Override
    public final void zaa() {
        Intent intent = this.intent;
        // A null intent makes zaa do nothing; no activity is started.
        if (intent != null) {
            this.activity.startActivityForResult(intent, this.requestCode);
        }

    }

    IntentStarter(Intent intent, Activity activity, int requestCode) {
        this.intent = intent;
        this.activity = activity;
        this.requestCode = requestCode;
    }
}
