package com.rs.dhb.utils

import android.content.Context
import android.os.SystemClock

/**
 * What the app keeps from its start-up: the application context and when the SDK set-up ended.
 */
class StartupConfig {

    companion object {

        private var appContext: Context? = null

        /** elapsedRealtime at the end of the SDK set-up, 0 before it */
        private var initializedAt: Long = 0L

        fun init(context: Context) {
            appContext = context.applicationContext
            initializedAt = SystemClock.elapsedRealtime()
        }
    }
}
