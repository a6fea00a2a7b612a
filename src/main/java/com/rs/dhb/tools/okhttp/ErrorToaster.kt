/*
 * Turns an error into toast text: an ApiException's non-empty message, otherwise the caller's
 * fallback, otherwise a built-in default.
 */
package com.rs.dhb.tools.okhttp

import prefs.ToastUtils

/**
 * 用于统一的错误 Toast 展示。
 */
object ErrorToaster {
    /**
     * 展示默认的错误提示，可替换兜底文案。
     */
    @JvmStatic
    @JvmOverloads
    fun showErrorMessage(throwable: Throwable?, fallbackMessage: String? = null) {
        ToastUtils.show(buildErrorMessage(throwable, fallbackMessage))
    }

    /**
     * 与 showErrorMessage 相同，不带兜底文案。
     */
    @JvmStatic
    fun showError(throwable: Throwable?) {
        showErrorMessage(throwable)
    }

    /**
     * Prints the stack trace of any non-null throwable; a null throwable simply yields the
     * fallback or the default text.
     */
    fun buildErrorMessage(throwable: Throwable?, fallbackMessage: String? = null): String {
        throwable?.printStackTrace()
        val msg = (throwable as? ApiException)?.msg.orEmpty()
            .ifEmpty {
                fallbackMessage ?: "数据加载出错"
            }
        return msg
    }
}
