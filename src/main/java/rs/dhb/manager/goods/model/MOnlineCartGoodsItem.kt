/*
 * Adapts a goods item into a typed cart row and resolves a gift row's unit price.
 */
package rs.dhb.manager.goods.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 代客下单购物车中的一行；viewItemType 区分购物车列表中的行类型（商品、赠品、失效商品及其头尾行）
 */
open class MOnlineCartGoodsItem : MGoodsItem(), MultiItemEntity {
    var viewItemType: Int = 0

    override fun getItemType(): Int = viewItemType

    /**
     * 赠品行的单价：赠品单位（giftUnits）在 units_list 中的价格，找不到时为商品的批发价
     */
    fun cartGiftUnitPrice(): String? {
        // A missing units_list, no matching unit, or a null price on the match all fall back to
        // whole_price.
        return units_list?.firstOrNull { it.units_type == giftUnits }?.whole_price ?: whole_price
    }
}
