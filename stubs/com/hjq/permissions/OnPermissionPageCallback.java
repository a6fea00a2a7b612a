// Stand-in for XXPermissions (com.hjq.permissions) OnPermissionPageCallback: the result of a visit to the
// app's permission settings page.
package com.hjq.permissions;

public interface OnPermissionPageCallback {
    void onGranted();

    void onDenied();
}
