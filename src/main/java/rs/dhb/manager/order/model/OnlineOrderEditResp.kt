/*
 * Result of submitting edited order goods: nullable order id and discount total strings.
 */
package rs.dhb.manager.order.model

/**
 * 提交订单商品修改的返回数据
 */
class OnlineOrderEditResp {
    var orders_id: String? = null
    var discount_total: String? = null
}
