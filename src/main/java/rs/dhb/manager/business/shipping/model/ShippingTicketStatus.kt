/*
 * Pairs each shipping status with its server key and its display label.
 */
package rs.dhb.manager.business.shipping.model

/**
 * 发货单状态
 */
enum class ShippingTicketStatus(val key: String, val value: String) {
    SHIPPED("shipped", "已发货"),
    RECEIVED("received", "已收货"),
    CANCELLED("cancelled", "已取消");

    companion object {
        /**
         * Matches by key, so an unknown or null key, for example "pending", returns null rather
         * than throwing.
         */
        fun fromKey(key: String?): ShippingTicketStatus? = values().firstOrNull { it.key == key }
    }
}
