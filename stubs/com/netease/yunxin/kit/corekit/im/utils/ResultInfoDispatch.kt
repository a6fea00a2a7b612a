// Stand-in for the NetEase IM UIKit's dispatch helper (not served by any registry): hands a ResultInfo to a FetchCallback on the
// main thread, converting the value first.
package com.netease.yunxin.kit.corekit.im.utils

import com.netease.yunxin.kit.corekit.im.provider.FetchCallback
import com.netease.yunxin.kit.corekit.model.ResultInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T, R> ResultInfo<T>.toDispatchInform(
    callback: FetchCallback<R>?,
    convert: suspend (T?) -> R?
) {
    if (success) {
        val data = convert(value)
        withContext(Dispatchers.Main) { callback?.onSuccess(data) }
    } else if (exception != null) {
        withContext(Dispatchers.Main) { callback?.onException(exception) }
    } else {
        withContext(Dispatchers.Main) { callback?.onFailed(code) }
    }
}
