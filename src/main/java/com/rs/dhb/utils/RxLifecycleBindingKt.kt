package com.rs.dhb.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.d0_2
import io.reactivex.rxjava3.core.g0_2

/**
 * Disposes at the event matching the current state, e.g. ON_PAUSE when subscribed after ON_RESUME.
 */
fun <T : Any> g0_2<T>.bindLifecycle(provider: LifecycleOwner): d0_2<T> {
    return this.s7(
        AutoDispose.autoDisposable<T>(
            AndroidLifecycleScopeProvider.from(
                provider
            )
        )
    )
}

/**
 * Always disposes on ON_DESTROY, whenever the subscription starts.
 */
fun <T : Any> g0_2<T>.bindUntilDestroy(provider: LifecycleOwner): d0_2<T> {
    return this.s7(
        AutoDispose.autoDisposable<T>(
            AndroidLifecycleScopeProvider.from(
                provider,
                Lifecycle.Event.ON_DESTROY
            )
        )
    )
}
