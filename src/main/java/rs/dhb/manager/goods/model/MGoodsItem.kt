/*
 * Adapts cart items whose fields use buy_ names to the fields that GoodsItem code reads.
 * converteGoodsItem copies units, price, the unit list and quantity in place, sending the quantity
 * to gift fields for gift lines. It then maps a changed price onto the update field for the
 * current unit. It must run before the inherited fields are read. converteGoodsItems applies it to
 * a whole list.
 */
package rs.dhb.manager.goods.model

import com.rs.dhb.goods.model.GoodsItem
import com.rs.dhb.goods.model.MultiUnitsBean

/**
 * 由于商品的基本单位，批发价等均已改名字，因此这里要做个转化
 */
open class MGoodsItem : GoodsItem() {
    companion object {
        fun converteGoodsItem(item: MGoodsItem) {
            // Each copy is skipped when its buy_ value is null, so the parsed inherited value is
            // kept.
            if (item.buy_units != null) {
                item.units = item.buy_units
            }

            if (item.buy_price != null) {
                item.whole_price = item.buy_price
            }
            // Every bean's whole_price is overwritten even when its buy_price is null, and this
            // same list instance becomes units_list.
            item.buy_units_list?.run {
                for (multiUnitsBean in this) {
                    multiUnitsBean.whole_price = multiUnitsBean.buy_price
                }

                item.units_list = this
            }

            if (item.buy_quantity != null) {
                // Gift lines leave number untouched.
                if (item.isIs_gift) {
                    item.giftNumber = item.buy_quantity
                    item.giftUnits = item.buy_units
                    item.giftRemark = item.remark
                }
                else{
                    item.number = item.buy_quantity
                }

            }

            // This relies on units having been set above. For example, "middle_units" with
            // change_price "9.5" sets updateMiddlePrice to "9.5", while any other units value sets
            // nothing.
            if (item.is_change_price) {
                when (item.units) {
                    "base_units" -> item.updateBasePrice = item.change_price
                    "middle_units" -> item.updateMiddlePrice = item.change_price
                    "container_units" -> item.updateContainerPrice = item.change_price
                }
            }
        }

        fun converteGoodsItems(items: ArrayList<out MGoodsItem>?) {
            // A null list is ignored.
            items?.also {
                for (goodsItem in it) {
                    converteGoodsItem(goodsItem)
                }
            }
        }
    }

    /**
     * A null promotion_id reads as "0", and a null promotion_type reads as an empty string.
     */
    override fun getPromotionId(): String? {
        return if (promotion_id == null) "0" else promotion_id
    }

    override fun getPromotionType(): String? {
        return if (promotion_type == null) "" else promotion_type
    }

    val viewShowQ: String?
        get() = getQ(number)

    //单位
    private var buy_units: String? = null

    //批发价
    private var buy_price: String? = null

    //多单位
    private var buy_units_list: List<MultiUnitsBean>? = null

    //数量
    private var buy_quantity: String? = null

    //改价
    private var is_change_price: Boolean = false

    //改价
    private var change_price: String? = null
}
