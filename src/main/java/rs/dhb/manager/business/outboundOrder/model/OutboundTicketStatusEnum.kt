/*
 * Maps the three outbound status keys to display names; find returns null for a null or unknown
 * key.
 */
package rs.dhb.manager.business.outboundOrder.model

/**
 * 出库单状态
 */
enum class OutboundTicketStatusEnum(val key: String, val value: String) {
    SHIPPED("shipped", "已发货"),
    RECEIVED("received", "已收货"),
    CANCELLED("cancelled", "已取消");

    companion object {
        fun find(key: String?): OutboundTicketStatusEnum? = values().firstOrNull { it.key == key }
    }
}
