package com.netease.yunxin.kit.corekit.im.login

/**
 * 登录回调
 */
interface LoginCallback<T> {

    /**
     * 登录成功
     */
    fun onSuccess(data: T?)

    /**
     * 登录失败
     */
    fun onError(errorCode: Int, errorMsg: String)

}
