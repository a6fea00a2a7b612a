/*
 * Inherits all of MGoodsItem's fields and adds a message, so each error carries the item data it
 * refers to.
 */
package rs.dhb.manager.goods.model

/**
 * 加购后服务端返回的一条商品错误，按商品与价格定位到购物车中的行
 */
class MCartGoodsListDataError : MGoodsItem() {
    var message: String? = null
}
