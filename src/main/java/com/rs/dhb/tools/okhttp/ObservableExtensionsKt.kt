package com.rs.dhb.tools.okhttp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.d0_2
import com.rs.dhb.tools.okhttp.response.BaseResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.g0_2
import io.reactivex.rxjava3.schedulers.Schedulers

fun <T> g0_2<T>.autoDispose(owner: LifecycleOwner): d0_2<T> {
    return s7(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner)))
}


/**
 * Disposes at ON_DESTROY rather than at the event matching the owner's current state.
 */
fun <T> g0_2<T>.autoDisposeOnDestroy(owner: LifecycleOwner): d0_2<T> {
    return s7(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)));
}

/**
 * Upstream errors pass through handleError with no interceptor, so HTTP failures use
 * mapHttpException.
 */
fun <T> g0_2<BaseResponse<T>>.handleErrors(): g0_2<T> {
    return D4 { t -> ApiErrorHandler.handleError<T>(t, null) }
        .w2(ResponseHandler())
}

fun <T> g0_2<BaseResponse<T>>.autoDisposeResponse(owner: LifecycleOwner): d0_2<T> {
    return convertResponse().autoDispose(owner)
}

fun <T> g0_2<BaseResponse<T>>.convertResponse(): g0_2<T> {
    return handleErrors()
        .j6(Schedulers.e())
        .x4(AndroidSchedulers.mainThread())
}

/**
 * Same chain as convertResponse, except that HTTP failures go through mapHttpError, which parses
 * an errors array and logs out only on UNAUTHENTICATED.
 */
fun <T> g0_2<BaseResponse<T>>.handleResponseOnMain(): g0_2<T> {
    return D4 { t ->
        ApiErrorHandler.handleError<T>(
            t,
            { error -> ApiErrorHandler.mapHttpError(error) })
    }
        .w2(ResponseHandler())
        .j6(Schedulers.e())
        .x4(AndroidSchedulers.mainThread())
}

fun <T> g0_2<T>.autoDisposeOnMain(owner: LifecycleOwner): d0_2<T> {
    return subscribeOnMain().autoDispose(owner)
}

fun <T> g0_2<T>.subscribeOnMain(): g0_2<T> {
    return j6(Schedulers.e())
        .x4(AndroidSchedulers.mainThread())
}

/**
 * Error mapping is chained after the converter, with no HTTP interceptor, so failures raised by
 * the converter are mapped as well.
 */
fun <S, T> g0_2<S>.convertWith(converter: AbstractResponseMapper<S, T>): g0_2<BaseResponse<T>> {
    return w2(converter)
        .D4 { t -> ApiErrorHandler.handleError<T>(t, null) }
}
