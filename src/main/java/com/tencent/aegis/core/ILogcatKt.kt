@file:JvmName("ILogcatKt")

package com.tencent.aegis.core

import android.util.Log

// Only errors are forwarded to Android's log; debug and info output is dropped.
var defaultLogcat: ILogcat = object : ILogcat {
    override fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    override fun d(tag: String, msg: String) {}

    override fun i(tag: String, msg: String) {}
}
/**
 * Holds the object assigned at initialization; reassigning defaultLogcat later leaves this
 * unchanged.
 */
var debugLogcat: ILogcat = defaultLogcat
