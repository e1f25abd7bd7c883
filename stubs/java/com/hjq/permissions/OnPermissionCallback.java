/* Stand-in for the XXPermissions library (com.hjq.permissions), which no registry serves: no dialog is shown; a permission counts as granted when the context already holds it. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> granted, boolean all);

    void onDenied(List<String> denied, boolean never);
}
