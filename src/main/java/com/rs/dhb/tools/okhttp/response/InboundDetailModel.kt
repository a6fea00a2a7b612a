/*
 * Inbound document detail: header info, one ListDetail per goods option, and the operation log.
 * ListDetail reads its chosen unit number and cost price as strings, falling back to "0".
 * toBaseUnitNumber() converts the number using the matching entry in unit_list.
 * updateInboundDetailData() copies edited values from an InboundGoodsOption onto the line.
 * ConfirmInboundReq sends these lines as table_result.
 */
package com.rs.dhb.tools.okhttp.response

import data.dhb.db.InboundGoodsOption

/**
 * columns is a raw string here, whereas list row models use ColumnFieldModel lists.
 */
class InboundDetailModel {
    var columns: String? = null
    var goods_id: String? = null
    var goods_name: String? = null
    var goods_picture: String? = null
    var putaway: String? = null

    /** 单据的基本信息 */
    var detail_info: DetailInfo? = null

    /** 单据明细，每个商品规格一行 */
    var list_detail: List<ListDetail>? = null

    /** 操作日志，最近的在前 */
    var log_list: List<InboundLog>? = null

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
        /** 商品的各个单位及其折合基本单位的数量 */
        var unit_list: List<InboundUnitModel>? = null

        /** 所选单位的成本价，没有时为 "0" */
        fun unitPrice(): String = warehousing_list_units_cost_price ?: "0"

        /** 所选单位的数量，没有时为 "0" */
        fun unitNumber(): String = warehousing_list_units_number ?: "0"

        /** 所选单位的数量折合成基本单位；unit_list 里没有所选单位时按 1 折算 */
        fun toBaseUnitNumber(): Double {
            // Units are matched by name, and the first hit wins. A null unit_list, no matching
            // name, or a rate_number that does not parse all give a rate of 1.0.
            val rate = unit_list?.firstOrNull { it.units_name == warehousing_list_units_name }
                ?.rate_number?.toDoubleOrNull() ?: 1.0
            // Example: number "3" in a unit with rate_number "12" gives 36.0. A number that does
            // not parse counts as 0.0, so the result is 0.0.
            return (unitNumber().toDoubleOrNull() ?: 0.0) * rate
        }

        /** 用规格弹窗里改好的单位、数量、单价与备注更新这一行；null 时不变 */
        fun updateInboundDetailData(option: InboundGoodsOption?) {
            if (option == null) {
                return
            }
            // All four fields are overwritten together, including with nulls the option carries,
            // so an option missing a value clears it on this line.
            warehousing_list_units_name = option.warehousing_list_units_name
            warehousing_list_units_number = option.warehousing_list_units_number
            warehousing_list_units_cost_price = option.warehousing_list_units_cost_price
            remark = option.remark
        }
    }

    /**
     * 单据的基本信息：单号、状态、仓库、类型、日期、经办人、往来单位、关联单号与备注
     */
    class DetailInfo {
        var warehousing_num: String? = null
        var status: String? = null
        var stock_name: String? = null
        var type_name: String? = null
        var storage_date: String? = null
        var staff_name: String? = null
        var supplier_name: String? = null
        var purchase_num_str: String? = null
        var remark: String? = null
        /** 单据里的商品种数 */
        var goodsTypeCount: Int = 0
    }

    /**
     * 单据的一条操作日志：时间（yyyy-MM-dd HH:mm:ss）、操作、操作人员与备注
     */
    class InboundLog {
        var create_date: String? = null
        var operation: String? = null
        var account_name: String? = null
        var remark: String? = null
    }
}
