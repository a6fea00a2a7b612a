/*
 * One split-off order's id and number; Serializable, so Intents and Bundles can carry it.
 */
package rs.dhb.manager.order.model

import java.io.Serializable

/**
 * 提交后拆出的一个订单
 */
class SplitOrderItem : Serializable {
    var orders_id: String? = null
    var orders_num: String? = null
}
