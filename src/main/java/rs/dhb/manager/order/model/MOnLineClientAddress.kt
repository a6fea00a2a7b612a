/*
 * Reading the lateinit data before it is set throws; its address list starts empty, not null.
 */
package rs.dhb.manager.order.model

import data.dhb.db.CommonAddress

/**
 * 客户收货地址列表
 */
class MOnLineClientAddress {
    var code: String? = null
    var message: String? = null
    lateinit var data: Data

    inner class Data {
        var address_lists: ArrayList<CommonAddress> = arrayListOf()
    }
}
