/*
 * Checks a permission in two stages: the platform check for the pid and uid, then, if the
 * permission maps to an app op, that op's mode for the package. Returns PERMISSION_GRANTED,
 * PERMISSION_DENIED, or -2 when the permission is held but the op is not allowed.
 * checkOwnPermission runs this for the calling process and its own package.
 */
package app.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.AppOpsManagerCompat;

public final class PermissionChecker2
{
    public static int checkAppPermission(Context context, String permission,
                                         int pid, int uid, String packageName) {
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }
        String op = AppOpsManagerCompat.permissionToOp(permission);
        // A permission with no app op is decided by the first check alone.
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        }
        // Without a package name, the first package for the uid is used, and a uid with no
        // packages is denied.
        if (packageName == null) {
            String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
            if (packageNames == null || packageNames.length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            }
            packageName = packageNames[0];
        }

        if (AppOpsManagerCompat.noteProxyOpNoThrow(
                context, op, packageName) != AppOpsManager.MODE_ALLOWED) {
            // denied by the app op
            return -2;
        }

        return PackageManager.PERMISSION_GRANTED;
    }
	public static int checkOwnPermission(Context context, String permission) {
        return checkAppPermission(context, permission, android.os.Process.myPid(),
                android.os.Process.myUid(), context.getPackageName());
    }
}
