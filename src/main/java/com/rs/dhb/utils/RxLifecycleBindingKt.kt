/*
 * Attaches AutoDispose to an Observable so that the given LifecycleOwner's lifecycle disposes its
 * subscription.
 */
package com.rs.dhb.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.ObservableSubscribeProxy
import io.reactivex.rxjava3.core.Observable

/**
 * Disposes on the event that AndroidLifecycleScopeProvider pairs by default with the state at
 * subscription time.
 */
fun <T : Any> Observable<T>.bindLifecycle(provider: LifecycleOwner): ObservableSubscribeProxy<T> {
    return this.to(
        AutoDispose.autoDisposable<T>(
            AndroidLifecycleScopeProvider.from(
                provider
            )
        )
    )
}

/**
 * Disposes only at ON_DESTROY, whatever the state when subscribing.
 */
fun <T : Any> Observable<T>.bindUntilDestroy(provider: LifecycleOwner): ObservableSubscribeProxy<T> {
    return this.to(
        AutoDispose.autoDisposable<T>(
            AndroidLifecycleScopeProvider.from(
                provider,
                Lifecycle.Event.ON_DESTROY
            )
        )
    )
}
