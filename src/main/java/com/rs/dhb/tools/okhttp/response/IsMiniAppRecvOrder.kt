/*
 * Both flags arrive as strings rather than booleans.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 订单是否由小程序收货
 */
class IsMiniAppRecvOrder {
    var is_mini_shipping: String? = null
    var sync_mini_shipping: String? = null
}
