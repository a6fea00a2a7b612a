/*
 * Single-method callback handed a ResultInfo carrying a typed result.
 */
package com.netease.yunxin.kit.corekit.model

fun interface ResultObserver<T> {

    fun onResult(result: ResultInfo<T>)

}
