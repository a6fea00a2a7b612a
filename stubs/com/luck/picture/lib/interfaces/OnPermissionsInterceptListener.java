// Stand-in for PictureSelector (com.luck.picture.lib) interfaces.OnPermissionsInterceptListener: the app
// checks and asks for the permissions the selector needs.
package com.luck.picture.lib.interfaces;

import androidx.fragment.app.Fragment;

public interface OnPermissionsInterceptListener {
    void requestPermission(Fragment fragment, String[] permissionArray, OnRequestPermissionListener call);

    boolean hasPermissions(Fragment fragment, String[] permissionArray);
}
