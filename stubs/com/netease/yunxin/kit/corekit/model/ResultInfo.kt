// Stand-in for the NetEase IM UIKit's ResultInfo (not served by any registry): the outcome of one IM call, either a value or a
// failure code with an optional exception.
package com.netease.yunxin.kit.corekit.model

class ResultInfo<T>(
    val value: T? = null,
    val success: Boolean = true,
    val code: Int = 0,
    val exception: Throwable? = null
)
