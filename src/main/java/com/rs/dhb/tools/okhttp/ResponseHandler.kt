/*
 * An RxJava Function for flatMap that unwraps a BaseResponse into a data stream.
 */
package com.rs.dhb.tools.okhttp

import com.rs.dhb.tools.okhttp.response.BaseResponse
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/**
 * 把 BaseResponse 拆成数据：非成功的 code 变成 ApiException
 */
class ResponseHandler<T> : Function<BaseResponse<T>, ObservableSource<T>> {
    override fun apply(t: BaseResponse<T>): ObservableSource<T> {
        // A new ResponseDataMapper is made for each reply, and this class keeps no state.
        return ResponseDataMapper<T>().apply(t)
    }
}
