/*
 * When the picture selector reports denied permissions, opens the XXPermissions settings page for
 * the mapped permissions and passes the selector's callback to PermissionResultCallback, which
 * relays the outcome.
 */
package com.kotlin.base.utils.pictureselector

import androidx.fragment.app.Fragment
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.interfaces.OnCallbackListener
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener

class PermissionDeniedHandler : OnPermissionDeniedListener {
    override fun onDenied(
        fragment: Fragment?,
        permissionArray: Array<out String>?,
        requestCode: Int,
        call: OnCallbackListener<Boolean>?
    ) {
        // Returns without calling call, so the selector gets no result for null input or a
        // fragment with no context.
        if (fragment == null || permissionArray == null || fragment.context == null) {
            return
        }
        XXPermissions.startPermissionActivity(
            fragment,
            getCompatPermissions(permissionArray),
            PermissionResultCallback(call)
        )
    }
}
