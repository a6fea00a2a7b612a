/*
 * Lets implementers post runnables to one shared main-thread Handler, tagging them with the
 * implementer as token so they can be cancelled together; post and postDelayed both funnel into
 * postAtTime2.
 */
package com.rs.push.action

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

interface HandlerDispatcher {
    val handler: Handler get() = HANDLER

    /**
     * Removes every callback and message posted with this dispatcher as token.
     */
    fun removeCallbacksAndMessages2() {
        // Only removes work posted through postAtTime2, since work posted directly on handler
        // carries no token.
        HANDLER.removeCallbacksAndMessages(this)
    }

    fun removeCallbacks2(runnable: Runnable) {
        HANDLER.removeCallbacks(runnable)
    }

    /**
     * the following methods mirror those of [Handler]
     */
    fun postAtTime2(runnable: Runnable, uptimeMillis: Long): Boolean {
        return HANDLER.postAtTime(runnable, this, uptimeMillis)
    }

    fun post(runnable: Runnable): Boolean {
        return postDelayed(runnable, 0)
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean {
        // Negative delays are clamped to zero, so a delay of -50 posts at the current uptime.
        return postAtTime2(runnable, SystemClock.uptimeMillis() + (if (delayMillis < 0) 0 else delayMillis))
    }

    companion object MainHandlerHolder {
        val HANDLER = Handler(Looper.getMainLooper())
    }
}
