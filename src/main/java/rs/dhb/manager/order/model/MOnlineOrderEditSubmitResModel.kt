/*
 * The four constructor values cannot be null; errorMsg starts null, which the result page reads as
 * success.
 */
package rs.dhb.manager.order.model

import java.io.Serializable

/**
 * 订单商品修改提交后带到结果页的数据；errorMsg 非空表示提交失败
 */
class MOnlineOrderEditSubmitResModel(
    var ordersId: String,
    var ordersNum: String,
    var orderTotal: String,
    var clientName: String
) : Serializable {
    var errorMsg: String? = null
}
