package com.rs.dhb.tools.okhttp.response

/**
 * 新接口的统一返回：code、message 和数据 data
 */
class BaseResponse<T>(
    val code: Long? = null,
    val message: String? = null,
    val data: T? = null
)
