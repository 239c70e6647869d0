// Stand-in for the XXPermissions runtime-permission library (com.hjq.permissions, not served by a
// registry): the answer to a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Told the permissions granted, and whether that is all that were asked for. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** Told the permissions denied, and whether the system will no longer ask. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
