/*
 * Maps permission arrays before they are checked or requested: if either storage permission
 * appears, the whole array becomes just READ_MEDIA_IMAGES, otherwise it passes through unchanged.
 * getCompatPermissions is the entry point the other classes here call.
 */
package com.kotlin.base.utils.pictureselector

import android.Manifest

internal fun getCompatPermissions(permissions: Array<out String>): Array<out String> {
    return toCompatPermissions(permissions)
}

// Storage permissions are replaced by the media-images permission.
private fun toCompatPermissions(permissions: Array<out String>): Array<out String> {
    return when {
        // Other entries are dropped too, e.g. [CAMERA, READ_EXTERNAL_STORAGE] becomes
        // [READ_MEDIA_IMAGES].
        isFilePermission(permissions) -> arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        else -> permissions
    }
}

private fun isCameraPermission(permissions: Array<out String>): Boolean {
    return Manifest.permission.CAMERA in permissions
}

private fun isFilePermission(permissions: Array<out String>): Boolean {
    return Manifest.permission.WRITE_EXTERNAL_STORAGE in permissions ||
        Manifest.permission.READ_EXTERNAL_STORAGE in permissions
}
