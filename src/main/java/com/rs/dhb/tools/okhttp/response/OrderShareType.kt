/*
 * Defines integer codes for the three order share targets.
 */
package com.rs.dhb.tools.okhttp.response

object OrderShareType {
    const val WECHAT_MINI_PROGRAM = 1 //微信小程序
    const val WECHAT_PUBLIC_ACCOUNT = 2 //微信公众号
    const val H5 = 3 //H5
}
