/*
 * Holds one selected goods option inside a draft. The constructor carries its ids, names and
 * counts, and fillUnit sets the four warehousing_list_units fields from one unit model. Computed
 * properties derive the match key and quantities from the text fields, parsing them on each read.
 * The companion factories build an option for goods without options or for one option of a
 * multi-option goods item, filling in the first unit when one exists.
 */
package data.dhb.db

import com.rs.dhb.tools.okhttp.response.InboundGoodsModel
import com.rs.dhb.tools.okhttp.response.InboundUnitModel
import com.rs.dhb.tools.okhttp.response.SecondOption
import java.io.Serializable

/**
 * 单据草稿里的一个商品规格：所选单位、数量、成本价与备注。
 * 数量按所选单位计，warehousing_list_units_rate 为该单位折合基本单位的数量。
 */
class InboundGoodsOption(
    var id: String? = null,
    var draft_key: String? = null,
    var account_id: String? = null,
    var biz_type: String? = null,
    var goods_id: String? = null,
    var options_id: String? = null,
    var goods_name: String? = null,
    var options_name: String? = null,
    var warehousing_list_units_number: String? = null,
    var remark: String? = null,
    var real_number: String? = null,
    var r_available_number: String? = null,
    var r_real_number: String? = null
) : Serializable {
    var warehousing_list_units: String? = null
    var warehousing_list_units_name: String? = null
    /**
     * A rate of 12 means one unit holds 12 base units, so a quantity of 3 gives baseUnitNumber
     * 36.0; missing or non-numeric rate text counts as 1, and quantity text counts as 0.
     */
    var warehousing_list_units_rate: String? = null
    var warehousing_list_units_cost_price: String? = null

    /**
     * 同一单据内规格的唯一标识：商品 id 与规格 id
     */
    val full_id: String
        get() = "${goods_id}_${options_id ?: "0"}"

    /**
     * 数量大于 0 才计入单据
     */
    val isCounted: Boolean
        get() = (warehousing_list_units_number?.toDoubleOrNull() ?: 0.0) > 0

    /**
     * 折合成基本单位的数量
     */
    val baseUnitNumber: Double
        get() = (warehousing_list_units_number?.toDoubleOrNull() ?: 0.0) *
                (warehousing_list_units_rate?.toDoubleOrNull() ?: 1.0)

    /**
     * 换用另一个单位：名称、换算比例与该单位的采购价
     */
    fun fillUnit(unit: InboundUnitModel) {
        // All four unit fields are overwritten together, so after the call the name, rate and
        // price come from the same unit.
        warehousing_list_units = unit.units_type
        warehousing_list_units_name = unit.units_name
        warehousing_list_units_rate = unit.rate_number
        warehousing_list_units_cost_price = unit.purchase_price
    }

    companion object {
        /**
         * 无规格商品：规格 id 为 "0"，默认用商品的第一个单位
         */
        @JvmStatic
        fun newInstanceWithItem(cacheKey: String, goodsModel: InboundGoodsModel): InboundGoodsOption {
            // biz_type takes the draft key so saveOption files it into that draft; options_id "0"
            // gives a full_id such as 12_0.
            return InboundGoodsOption(
                biz_type = cacheKey,
                goods_id = goodsModel.goods_id,
                options_id = "0",
                goods_name = goodsModel.goods_name
            ).also { option ->
                goodsModel.unit_list?.firstOrNull()?.let { option.fillUnit(it) }
            }
        }

        /**
         * 多规格商品的一个规格，默认用规格的第一个单位
         */
        @JvmStatic
        fun newInstanceWithSecondOption(item: SecondOption, goodsName: String?, bizType: String): InboundGoodsOption {
            // The first unit depends on the order of sortedUnitList; with no units the unit fields
            // stay null and the rate counts as 1.
            return InboundGoodsOption(
                biz_type = bizType,
                goods_id = item.goods_id,
                options_id = item.options_id,
                goods_name = goodsName,
                options_name = item.options_name,
                real_number = item.real_number
            ).also { option ->
                item.sortedUnitList?.firstOrNull()?.let { option.fillUnit(it) }
            }
        }
    }
}
