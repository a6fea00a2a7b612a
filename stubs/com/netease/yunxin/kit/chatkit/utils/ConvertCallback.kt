// Stand-in for the NetEase IM UIKit's ConvertCallback (not served by any registry): passes a fetched value on to another callback,
// through convert when one is given.
package com.netease.yunxin.kit.chatkit.utils

import com.netease.yunxin.kit.corekit.im.provider.FetchCallback

open class ConvertCallback<T>(
    private val callback: FetchCallback<T>?,
    private val convert: ((T?) -> T?)?
) : FetchCallback<T> {

    override fun onSuccess(param: T?) {
        callback?.onSuccess(if (convert != null) convert.invoke(param) else param)
    }

    override fun onFailed(code: Int) {
        callback?.onFailed(code)
    }

    override fun onException(exception: Throwable?) {
        callback?.onException(exception)
    }
}
