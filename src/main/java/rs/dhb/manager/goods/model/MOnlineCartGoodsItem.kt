package rs.dhb.manager.goods.model

/**
 * 代客下单购物车中的一行；viewItemType 区分购物车列表中的行类型（商品、赠品、失效商品及其头尾行）
 */
open class MOnlineCartGoodsItem : MGoodsItem() {
    var viewItemType: Int = 0
}
