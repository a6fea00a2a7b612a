// Stand-in for XXPermissions (com.hjq.permissions) OnPermissionCallback: the result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Some or all were granted; allGranted tells which. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** Some were denied; doNotAskAgain when the system will not ask for them again. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
