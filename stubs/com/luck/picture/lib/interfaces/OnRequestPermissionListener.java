// Stand-in for PictureSelector (com.luck.picture.lib) interfaces.OnRequestPermissionListener.
package com.luck.picture.lib.interfaces;

public interface OnRequestPermissionListener {
    /** isResult: the permissions were granted. */
    void onCall(String[] permissionArray, boolean isResult);
}
