package com.rs.dhb.tools.okhttp

import com.rs.dhb.tools.okhttp.response.BaseResponse

import io.reactivex.rxjava3.core.Observable

import io.reactivex.rxjava3.functions.Function

/**
 * 将输入映射为 BaseResponse 数据流的基类
 */
abstract class AbstractResponseMapper<S, T> : Function<S, Observable<BaseResponse<T>>>
