/*
 * Reports the outcome of the permission settings page to the picture selector: true when granted,
 * or false after showing a toast when denied.
 */
package com.kotlin.base.utils.pictureselector

import com.hjq.permissions.OnPermissionPageCallback
import com.luck.picture.lib.interfaces.OnCallbackListener
import prefs.ToastUtils

class PermissionResultCallback(private val listener: OnCallbackListener<Boolean>?) : OnPermissionPageCallback {
    override fun onGranted() {
        listener?.onCall(true)
    }

    override fun onDenied() {
        ToastUtils.show("权限打开失败")
        listener?.onCall(false)
    }
}
