/*
 * Holds code and message as strings and the cart as MCartGoodsListData, the same shape as the cart
 * list reply.
 */
package rs.dhb.manager.goods.model

/**
 * 加购返回结果，data 为加购后的购物车
 */
class MAddCartModel {
    var code: String? = null
    var message: String? = null
    var data: MCartGoodsListData? = null
}
