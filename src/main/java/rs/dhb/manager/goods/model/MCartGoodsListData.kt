/*
 * Cart contents: the goods rows, per-item errors, an overall error message and the total money as
 * a string.
 */
package rs.dhb.manager.goods.model

/**
 * 代客下单购物车数据
 */
class MCartGoodsListData {
    var lists: ArrayList<MOnlineCartGoodsItem>? = null
    var errors: ArrayList<MCartGoodsListDataError>? = null
    var error_message: String? = null
    var total_money: String? = null
}
