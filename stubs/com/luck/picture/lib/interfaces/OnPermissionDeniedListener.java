// Stand-in for PictureSelector (com.luck.picture.lib) interfaces.OnPermissionDeniedListener: the app handles
// permissions the user refused; call(true) goes on, call(false) gives up.
package com.luck.picture.lib.interfaces;

import androidx.fragment.app.Fragment;

public interface OnPermissionDeniedListener {
    void onDenied(Fragment fragment, String[] permissionArray, int requestCode, OnCallbackListener<Boolean> call);
}
