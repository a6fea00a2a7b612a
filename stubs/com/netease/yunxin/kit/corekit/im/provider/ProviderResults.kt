// Stand-in for the NetEase IM UIKit's providers (not served by any registry): shared answers of the providers. There is no IM
// server here: what needs one fails with NIM's code 415 (network connection broken).
package com.netease.yunxin.kit.corekit.im.provider

import android.os.Handler
import android.os.Looper

internal const val CODE_NET_BROKEN = 415

private val mainHandler = Handler(Looper.getMainLooper())

internal fun <T> failOnMain(callback: FetchCallback<T>?) {
    if (callback == null) return
    mainHandler.post { callback.onFailed(CODE_NET_BROKEN) }
}

internal fun <T> succeedOnMain(callback: FetchCallback<T>?, value: T) {
    if (callback == null) return
    mainHandler.post { callback.onSuccess(value) }
}
