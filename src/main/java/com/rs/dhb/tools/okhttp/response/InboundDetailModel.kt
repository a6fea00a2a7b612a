package com.rs.dhb.tools.okhttp.response

class InboundDetailModel {
    var columns: String? = null
    var goods_id: String? = null
    var goods_name: String? = null
    var goods_picture: String? = null
    var putaway: String? = null

    /**
     * 单据明细的一行（一个商品规格）：所选单位、数量、成本价与备注
     */
    class ListDetail {
        var goods_id: String? = null
        var goods_name: String? = null
        var goods_picture: String? = null
        var goods_is_del: Boolean? = null
        var options_id: String? = null
        var options_name: String? = null
        var remark: String? = null
        var warehousing_list_units_name: String? = null
        var warehousing_list_units_number: String? = null
        var warehousing_list_units_cost_price: String? = null

        /** 所选单位的成本价，没有时为 "0" */
        fun unitPrice(): String = warehousing_list_units_cost_price ?: "0"

        /** 所选单位的数量，没有时为 "0" */
        fun unitNumber(): String = warehousing_list_units_number ?: "0"
    }
}
