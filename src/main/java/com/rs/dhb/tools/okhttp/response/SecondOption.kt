/*
 * A goods option row with stock quantities and two unit lists. sortedUnitList sorts unit_list, not
 * units_list, by rate_number ascending, with unparsable rates counting as 1.0. Ties keep their
 * order, so rates "12", "x", "1" come out as "x", "1", "12".
 */
package com.rs.dhb.tools.okhttp.response

class SecondOption {
    var available_number: String? = null
    var collaborator_id: String? = null
    var collaborator_id_name: String? = null
    var columns: String? = null
    var goods_id: String? = null
    var goods_name: String? = null
    var goods_picture: String? = null
    var options_id: String? = null
    var options_name: String? = null
    var putaway: String? = null
    var real_number: String? = null
    var stock_id: String? = null
    var unit_list: List<InboundUnitModel>? = null
    var units_list: List<InboundUnitModel>? = null

    /**
     * 单位按折合基本单位的数量从小到大，第一个为基本单位
     */
    val sortedUnitList: List<InboundUnitModel>?
        get() = unit_list?.sortedBy { it.rate_number?.toDoubleOrNull() ?: 1.0 }
}
