/*
 * Rx extension functions for API calls. They rewrite errors into ApiException through
 * ApiErrorHandler and flat-map each BaseResponse to its data through ResponseHandler. They also
 * subscribe on the io scheduler, observe on the main thread, and tie subscriptions to a
 * LifecycleOwner with AutoDispose. The JvmName keeps the generated class name fixed for Java
 * callers.
 */
@file:JvmName("ObservableExtensionsKt")

package com.rs.dhb.tools.okhttp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.ObservableSubscribeProxy
import com.rs.dhb.tools.okhttp.response.BaseResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * AndroidLifecycleScopeProvider.from(owner) disposes on the event matching the state at
 * subscription, so subscribing in onStart disposes in onStop.
 */
fun <T> Observable<T>.autoDispose(owner: LifecycleOwner): ObservableSubscribeProxy<T> {
    return to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner)))
}


/**
 * Always disposes at ON_DESTROY, whatever state the owner is in when subscribing.
 */
fun <T> Observable<T>.autoDisposeOnDestroy(owner: LifecycleOwner): ObservableSubscribeProxy<T> {
    return to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)));
}

/**
 * Error mapping comes before flatMap, so errors raised by ResponseHandler reach the subscriber
 * unmapped, and HTTP errors use the default mapHttpException.
 */
fun <T> Observable<BaseResponse<T>>.handleErrors(): Observable<T> {
    return onErrorResumeNext { t -> ApiErrorHandler.handleError<T>(t, null) }
        .flatMap(ResponseHandler())
}

fun <T> Observable<BaseResponse<T>>.autoDisposeResponse(owner: LifecycleOwner): ObservableSubscribeProxy<T> {
    return convertResponse().autoDispose(owner)
}

/**
 * The reply's data on the main thread, disposed with the owner's lifecycle (same as
 * autoDisposeResponse).
 */
fun <T> Observable<BaseResponse<T>>.bindLifecycle(owner: LifecycleOwner): ObservableSubscribeProxy<T> {
    return convertResponse().autoDispose(owner)
}

/**
 * subscribeOn moves the whole upstream request onto io wherever it is placed, while observeOn
 * delivers everything below it on the main thread.
 */
fun <T> Observable<BaseResponse<T>>.convertResponse(): Observable<T> {
    return handleErrors()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

/**
 * Same chain as convertResponse, except HTTP errors are parsed by mapHttpError, which reads the
 * body's errors array and logs out on UNAUTHENTICATED.
 */
fun <T> Observable<BaseResponse<T>>.handleResponseOnMain(): Observable<T> {
    return onErrorResumeNext { t ->
        ApiErrorHandler.handleError<T>(
            t,
            { error -> ApiErrorHandler.mapHttpError(error) })
    }
        .flatMap(ResponseHandler())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Observable<T>.autoDisposeOnMain(owner: LifecycleOwner): ObservableSubscribeProxy<T> {
    return subscribeOnMain().autoDispose(owner)
}

fun <T> Observable<T>.subscribeOnMain(): Observable<T> {
    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

/**
 * Here the error mapping follows flatMap, so failures thrown by the converter are also turned into
 * ApiException, with non-HTTP ones getting the UNKNOWN code.
 */
fun <S, T> Observable<S>.convertWith(converter: AbstractResponseMapper<S, T>): Observable<BaseResponse<T>> {
    return flatMap(converter)
        .onErrorResumeNext { t -> ApiErrorHandler.handleError<T>(t, null) }
}
