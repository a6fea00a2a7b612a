/*
 * Extension helpers that attach PermissionsInterceptor and PermissionDeniedHandler to a gallery
 * selection model or a camera model. This routes permission checks through the compatibility
 * mapping. Both return the same model for chaining.
 */
package com.kotlin.base.utils.pictureselector

import com.luck.picture.lib.basic.PictureSelectionCameraModel
import com.luck.picture.lib.basic.PictureSelectionModel
import com.rs.dhb.base.app.DhbApplication

fun PictureSelectionModel.applyPermissionListeners(): PictureSelectionModel = apply {
    // Listeners are set only when the app targets API 33 or higher, where READ_MEDIA_IMAGES
    // exists. For lower targets the model is returned untouched.
    if (DhbApplication.instance.applicationInfo.targetSdkVersion >= 33) {
        setPermissionsInterceptListener(PermissionsInterceptor())
            .setPermissionDeniedListener(PermissionDeniedHandler())
    }
}

fun PictureSelectionCameraModel.applyCameraPermissionListeners(): PictureSelectionCameraModel =
    apply {
        if (DhbApplication.instance.applicationInfo.targetSdkVersion >= 33) {
            setPermissionsInterceptListener(PermissionsInterceptor())
                .setPermissionDeniedListener(PermissionDeniedHandler())
        }
    }
