/*
 * Dialog yes-button handler that leaves a breadcrumb in the crash reporter and then asks the
 * system for the one permission given at construction.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class PermissionYesListener implements DialogInterface.OnClickListener {
    final BaseActivity host;
    final String permission;
    final int requestCode;

    PermissionYesListener(BaseActivity host, String permission, int requestCode)
    {
        this.host = host;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        com.bugsnag.android.Bugsnag.leaveBreadcrumb("Permission 'YES' button clicked. ");
        // The answer reaches the host activity's permission result callback under the stored
        // request code.
        ActivityCompat.requestPermissions(
                this.host,
                new String[]{this.permission},
                this.requestCode
        );
    }
}
