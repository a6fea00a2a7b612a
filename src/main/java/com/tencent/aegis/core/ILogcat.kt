package com.tencent.aegis.core

/**
 * Where the SDK writes its own log lines.
 */
interface ILogcat {
    fun e(tag: String, msg: String)

    fun d(tag: String, msg: String)

    fun i(tag: String, msg: String)
}
