package com.rs.dhb.oss

import android.net.Uri

/**
 * A file to upload to OSS: either a local file (filePath) or a content URI picked from another
 * app (uri). OssFileUploader names a local file by its last path segment and a URI by its real
 * name.
 */
class OssFile {

    /** Path of the local file */
    var filePath: String? = null

    /** Content URI of a picked file; set for files that are not local */
    var uri: Uri? = null

    /** True unless the file was given as a URI */
    val isLocal: Boolean
        get() = uri == null

    fun setPath(path: String?) {
        filePath = path
    }

    fun setLocalPath(path: String?) {
        filePath = path
    }

    /** The local path of a picture saved for upload; its name becomes the object key's name */
    fun setObjectKey(path: String?) {
        filePath = path
    }
}
