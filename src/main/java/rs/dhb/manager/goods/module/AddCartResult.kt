package rs.dhb.manager.goods.module

import rs.dhb.manager.goods.model.MCartGoodsListData

/**
 * 一次加购完成后的结果，经 EventBus 发出；forceUpdateCart 为 true 时购物车需整体刷新
 */
class AddCartResult @JvmOverloads constructor(
    val data: MCartGoodsListData?,
    val forceUpdateCart: Boolean = false
)
