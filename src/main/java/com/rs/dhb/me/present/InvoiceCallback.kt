package com.rs.dhb.me.present

import com.rs.dhb.me.bean.MyInvoiceResult
import com.zenvidex.dhbplugin.json.JsonUtil
import network.NetworkCallback

/**
 * Parses a successful network response into a MyInvoiceResult for the caller's lambda, handing it
 * null when parsing fails.
 */
class InvoiceCallback(private val callBack: (MyInvoiceResult?) -> Unit) : NetworkCallback {

    override fun networkSuccess(type: Int, obj: Any?) {
        try {
            // A null obj becomes the text "null" here. Any exception from parsing or from the cast
            // goes to the catch below.
            val bean = JsonUtil.parseObject(obj.toString(), MyInvoiceResult::class.java) as MyInvoiceResult
            callBack.invoke(bean)
        } catch (e: Exception) {
            e.printStackTrace()
            callBack.invoke(null)
        }

    }

}
