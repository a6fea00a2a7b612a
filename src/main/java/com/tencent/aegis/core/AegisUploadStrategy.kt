package com.tencent.aegis.core

/**
 * How logs of one level are uploaded.
 *
 * @param uploadStrategy the upload mode of the level
 * @param isWhiteOnly    upload only for users on the white list
 */
data class AegisUploadStrategy(
    val uploadStrategy: Int,
    val isWhiteOnly: Boolean
)
