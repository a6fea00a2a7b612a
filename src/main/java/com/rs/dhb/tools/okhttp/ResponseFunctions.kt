/*
 * Plain-function forms of the BaseResponse extensions, an io-to-main scheduler helper, and three
 * entry points to ErrorToaster.
 */
package com.rs.dhb.tools.okhttp

import com.rs.dhb.tools.okhttp.response.BaseResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 非扩展写法的 convertResponse：convertResponse(api.xxx())
 */
fun <T> convertResponse(source: Observable<BaseResponse<T>>): Observable<T> = source.convertResponse()

/**
 * 非扩展写法的 handleErrors：handleErrors(api.xxx())
 */
fun <T> handleErrors(source: Observable<BaseResponse<T>>): Observable<T> = source.handleErrors()

/**
 * 在 io 线程订阅，在主线程回调
 */
fun <T> Observable<T>.applySchedulers(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * 弹出错误提示（ApiException 的文字或默认文字）
 */
fun Throwable.showError() {
    // Extension form, for a non-null Throwable.
    ErrorToaster.showErrorMessage(this)
}

/**
 * showErrorMessage and toastError make the same call with a nullable Throwable, so either name
 * behaves the same.
 */
fun showErrorMessage(throwable: Throwable?) {
    ErrorToaster.showErrorMessage(throwable)
}

fun toastError(throwable: Throwable?) {
    ErrorToaster.showErrorMessage(throwable)
}
