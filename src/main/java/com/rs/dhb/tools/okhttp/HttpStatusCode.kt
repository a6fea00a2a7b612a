/*
 * Names the numeric status codes, including negative local ones.
 */
package com.rs.dhb.tools.okhttp

/**
 * 新接口用到的状态码；网络超时、无网络和未知错误是本地的码
 */
enum class HttpStatusCode(val code: Long) {
    SUCCESS(200),
    BAD_REQUEST(400),
    UNAUTHORIZED(401),
    NOT_LOGIN(403),
    TIMEOUT(408),
    NO_NETWORK(-1),
    UNKNOWN(-2);

    companion object {
        @JvmStatic
        fun fromCode(code: Long): HttpStatusCode? = values().firstOrNull { it.code == code }
    }
}
