/*
 * One goods option in the inbound picker, with display columns, stock quantity and units.
 * isMulti() example: options_id "15" gives true, while "0", "" or null give false.
 */
package com.rs.dhb.tools.okhttp.response

class InboundGoodsModel {
    var collaborator_id: String? = null
    var collaborator_id_name: String? = null
    var columns: List<ColumnFieldModel>? = null
    var goods_id: String? = null
    var goods_name: String? = null
    var goods_picture: String? = null
    var options_id: String? = null
    var options_name: String? = null
    var putaway: String? = null
    var real_number: String? = null
    var stock_id: String? = null
    var unit_list: List<InboundUnitModel>? = null

    /** 多规格商品：规格 id 不为空也不是 "0"（无规格商品的规格 id 为 "0"） */
    fun isMulti(): Boolean = !options_id.isNullOrEmpty() && options_id != "0"
}
