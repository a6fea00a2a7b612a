/*
 * Static Java entry point to the autoDisposeResponse extension.
 */
package com.rs.dhb.tools.okhttp

import androidx.lifecycle.LifecycleOwner
import autodispose2.ObservableSubscribeProxy
import com.rs.dhb.tools.okhttp.response.BaseResponse
import io.reactivex.rxjava3.core.Observable

/**
 * 给 Java 代码用的请求转换：拆出数据、主线程回调、随页面生命周期取消
 */
object RxRequest {
    @JvmStatic
    fun <T> autoDisposeResponse(source: Observable<BaseResponse<T>>, owner: LifecycleOwner): ObservableSubscribeProxy<T> {
        return source.autoDisposeResponse(owner)
    }
}
