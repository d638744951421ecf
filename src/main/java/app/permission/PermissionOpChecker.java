package app.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import androidx.core.app.AppOpsManagerCompat;

/**
 * Permission + AppOps check, wrapped in a single class
 */

public final class PermissionOpChecker {

    /**
     * Checks whether a permission is granted and, if the permission maps to an
     * {@link android.app.AppOpsManager} operation, whether that operation is allowed.
     * <p>
     * The permission is first checked with checkPermission. If it is granted and an
     * operation exists for it, the operation is checked for the given package.
     *
     * @param context           app context
     * @param permission        Any permission
     * @param pid               Calling process ID
     * @param uid               Calling uid
     * @param packageName       Target calling package name, or null to use the first package of the uid
     * @return If the package does not have the permission, returns
     * {@link android.content.pm.PackageManager#PERMISSION_DENIED}.
     * If no package could be found for the uid, returns
     * {@link android.content.pm.PackageManager#PERMISSION_DENIED}.
     * If the operation was not allowed by {@link android.app.AppOpsManager}, returns -2.
     * Otherwise, the permission is granted and returns
     * {@link android.content.pm.PackageManager#PERMISSION_GRANTED}
     */
    public static int checkPermissionAndOp(
            Context context,
            String permission,
            int pid,
            int uid,
            String packageName) {

        // A denied permission returns at once, so the app op is only consulted when the permission
        // itself is granted.
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED)
            return PackageManager.PERMISSION_DENIED;


        String operationName = AppOpsManagerCompat.permissionToOp(permission);

        // Permissions with no matching operation are decided by checkPermission alone.
        if (operationName == null)
            return PackageManager.PERMISSION_GRANTED;

        if (packageName == null) {
            // A uid can map to several packages; a null or empty result is treated as denied.
            String packageNames[] = context.getPackageManager().getPackagesForUid(uid);
            if (packageNames == null || packageNames.length <= 0)
                return PackageManager.PERMISSION_DENIED;

            // Only the first package of the uid is checked for the op.
            packageName = packageNames[0];
        }

        // Any mode other than MODE_ALLOWED, such as MODE_IGNORED or MODE_DEFAULT, yields -2.
        boolean result = AppOpsManagerCompat.noteProxyOpNoThrow(context, operationName, packageName) == AppOpsManager.MODE_ALLOWED;

        // -2: denied by the app op
        return result ? PackageManager.PERMISSION_GRANTED : -2;
    }

    /**
     * Passes this app's own package, so the uid package lookup never runs.
     */
    public static int checkSelfPermissionAndOp(Context context,
                                               String permission) {
        return checkPermissionAndOp(
                context,
                permission,
                Process.myPid(),
                Process.myUid(),
                context.getPackageName());
    }
}
