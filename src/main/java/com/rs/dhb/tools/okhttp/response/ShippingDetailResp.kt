/*
 * Shipping ticket detail: number, status name, remark and goods lines. Each line holds a picture
 * path, display columns, shipped number and unit, price, and rr_ships_number, all as strings.
 */
package com.rs.dhb.tools.okhttp.response

class ShippingDetailResp {
    var ships_num: String? = null
    var status_name: String? = null
    var remark: String? = null
    var goods: MutableList<Goods>? = null

    class Goods {
        var goods_name: String? = null
        var goods_picture_full_path: String? = null
        var remark: String? = null
        var columns: List<ColumnFieldModel>? = null
        var ships_number: String? = null
        var ships_unit: String? = null
        var purchase_price: String? = null
        var rr_ships_number: String? = null
    }
}
