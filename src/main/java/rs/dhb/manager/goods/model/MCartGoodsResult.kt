/*
 * Cart list reply: code and message strings with the cart as MCartGoodsListData, the same shape as
 * MAddCartModel.
 */
package rs.dhb.manager.goods.model

/**
 * 购物车列表返回结果
 */
class MCartGoodsResult {
    var code: String? = null
    var message: String? = null
    var data: MCartGoodsListData? = null
}
