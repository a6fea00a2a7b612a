package com.kotlin.base.utils.pictureselector

import androidx.fragment.app.Fragment
import com.hjq.permissions.OnPermissionCallback
import com.luck.picture.lib.interfaces.OnRequestPermissionListener

/**
 * Hands an XXPermissions result back to the picture selector as the caller's original array plus
 * whether everything was granted. A result that arrives after the fragment detached is dropped.
 */
class PermissionRequestCallback(
    private val fragment: Fragment,
    private val permissionArray: Array<out String>,
    private val listener: OnRequestPermissionListener?
) : OnPermissionCallback {

    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        if (fragment.context == null) {
            return
        }
        listener?.onCall(permissionArray, allGranted)
    }

    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
        if (fragment.context == null) {
            return
        }
        listener?.onCall(permissionArray, false)
    }
}
