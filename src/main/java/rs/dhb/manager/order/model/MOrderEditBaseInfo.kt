/*
 * Holds the data for editing or approving an order: the order detail, its goods lines, two flags
 * and the customer. On construction it rewrites each order and gift line's unit name into a
 * unit-type key, changing the shared goods items in place.
 */
package rs.dhb.manager.order.model

import com.rs.dhb.order.model.OrderDetailResult
import com.rs.dhb.order.model.ShipsContent
import java.io.Serializable
import rs.dhb.manager.home.model.CommonMCustom

data class MOrderEditBaseInfo @JvmOverloads constructor(
    @JvmField
    var order: MOrderDetailResult.MOrderDetailData? = null,
    @JvmField
    val goods: ShipsContent.ShipsContentData,
    @JvmField
    var isOrderEdit: Boolean = false,
    @JvmField
    var isOrderApprove: Boolean = false,
    @JvmField
    var mCustomer: CommonMCustom? = null
) : Serializable {

    // 将明细行的单位统一转换成单位类型
    init {
        normalizeOrderItemUnits(goods.orderslist)
        normalizeOrderItemUnits(goods.giftlist)
    }

    private fun normalizeOrderItemUnits(list: List<OrderDetailResult.OrderList>) {
        list.forEach { orderItem ->
            when (orderItem.orders_units) {
                // Checks run as base, then middle, then container; the first match wins, and a
                // unit matching none stays unchanged.
                orderItem.goods.base_units -> orderItem.orders_units = "base_units"
                orderItem.goods.middle_units -> orderItem.orders_units = "middle_units"
                orderItem.goods.container_units -> orderItem.orders_units = "container_units"
            }

        }
    }

    /**
     * Both split values read through to order and are null while order is null.
     */
    val splitName: String?
        get() = order?.split_type_name
    val splitType: String?
        get() = order?.split_type
}
