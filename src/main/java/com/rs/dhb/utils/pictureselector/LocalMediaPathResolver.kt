/*
 * Picks which file path to use for a selected media item: the compressed path first, then the
 * cropped path, then the available original path.
 */
package com.rs.dhb.utils.pictureselector

import com.luck.picture.lib.entity.LocalMedia
import java.io.File

object LocalMediaPathResolver {

    @JvmStatic
    fun resolvePath(media: LocalMedia?): String? {
        // A null media item yields null without reading any path.
        return media?.run {
            // Example: a cropped but uncompressed image gives cutPath, and a compressed image,
            // cropped or not, gives compressPath.
            val path: String? = if (isCut && !isCompressed) {
                // 裁剪过
                cutPath
            } else if (isCompressed || isCut && isCompressed) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                compressPath
            } else {
                // 原图
                availablePath
            }

            if (isCompressed) {
                val result = "compress image result:" + File(compressPath).length() / 1024 + "k"
                val compressed = "压缩地址::$compressPath"
            }

            if (isCut) {
                val path = "裁剪地址::$cutPath"
            }

            val s = "path::$path"
            path
        }
    }
}
