/*
 * Unwraps a BaseResponse into its data, emitting ApiException with the server code and message
 * when the response code signals failure.
 */
package com.rs.dhb.tools.okhttp

import com.rs.dhb.tools.okhttp.response.BaseResponse

import io.reactivex.rxjava3.core.Observable

import io.reactivex.rxjava3.functions.Function

/**
 * @description http后返回参数处理
 */
class ResponseDataMapper<T> : Function<BaseResponse<T>, Observable<T>> {
    override fun apply(t: BaseResponse<T>): Observable<T> {
        // A null code counts as success, so only an explicit code other than
        // HttpStatusCode.SUCCESS fails.
        if (t.code != null && t.code != HttpStatusCode.SUCCESS.code) {
            return Observable.error(ApiException(t.code, t.message))
        }
        return Observable.just(if (t.data == null) "" as T else t.data)
    }
}
