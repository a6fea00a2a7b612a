/*
 * Replaces the picture selector's own permission checks. Both methods map the array through
 * getCompatPermissions before asking XXPermissions, so a storage request is judged by
 * READ_MEDIA_IMAGES. requestPermission answers at once when the permissions are already granted.
 * Otherwise it starts an XXPermissions request whose result goes to PermissionRequestCallback
 * along with the original, unmapped array.
 */
package com.kotlin.base.utils.pictureselector

import androidx.fragment.app.Fragment
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener
import com.luck.picture.lib.interfaces.OnRequestPermissionListener

class PermissionsInterceptor : OnPermissionsInterceptListener {
    override fun hasPermissions(
        fragment: Fragment?,
        permissionArray: Array<out String>?
    ): Boolean {
        if (permissionArray == null || fragment == null) {
            return false
        }
        // The fragment must be attached, since requireContext throws otherwise.
        return XXPermissions.isGranted(fragment.requireContext(), getCompatPermissions(permissionArray))
    }

    override fun requestPermission(
        fragment: Fragment?,
        permissionArray: Array<out String>?,
        listener: OnRequestPermissionListener?
    ) {
        if (permissionArray == null || fragment == null || fragment.context == null) {
            // Returns without calling listener, so the caller gets no answer for null input or a
            // fragment with no context.
            return
        }
        if (XXPermissions.isGranted(
                fragment.requireContext(),
                getCompatPermissions(permissionArray)
            ) == true
        ) {
            // Passes the original array, not the mapped one, so the caller sees the permissions it
            // asked for.
            listener?.onCall(permissionArray, true)
            return
        }
        XXPermissions.with(fragment)
            .permission(getCompatPermissions(permissionArray))
            .request(
                PermissionRequestCallback(
                    (fragment),
                    permissionArray,
                    listener
                )
            )
    }
}
