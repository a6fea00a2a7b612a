package com.rs.dhb.tools.okhttp

/**
 * 接口返回的错误：code 为错误码，msg 为给用户看的文字
 */
class ApiException(val code: Long, val msg: String?) : RuntimeException(msg)
