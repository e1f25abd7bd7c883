/* Stand-in for the XXPermissions library (com.hjq.permissions), which no registry serves: no dialog is shown; a permission counts as granted when the context already holds it. */
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private final List<String> granted = new ArrayList<>();
    private final List<String> denied = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    /** Whether the context already holds every one of the permissions. */
    public static boolean isGranted(Context context, String[]... permissions) {
        for (String[] group : permissions) {
            for (String permission : group) {
                if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public XXPermissions permission(String[] permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /** hasPermission with those held (all = none denied), then noPermission with those not held. */
    public void request(OnPermission callback) {
        check();
        if (!granted.isEmpty()) {
            callback.hasPermission(new ArrayList<>(granted), denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.noPermission(new ArrayList<>(denied), false);
        }
    }

    /** onGranted with those held (all = none denied), then onDenied with those not held. */
    public void request(OnPermissionCallback callback) {
        check();
        if (!granted.isEmpty()) {
            callback.onGranted(new ArrayList<>(granted), denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(new ArrayList<>(denied), false);
        }
    }

    private void check() {
        granted.clear();
        denied.clear();
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
    }
}
