/*
 * Maps the three inbound order statuses to display names; fromValue looks up by key and returns
 * null when no status matches.
 */
package rs.dhb.manager.business.inboundOrder.model

/**
 * 入库单状态，key 与 InboundStatusText 的取值一致
 */
enum class InboundTicketStatusEnum(val key: String, val value: String) {
    PENDING(InboundStatusText.PENDING, "待审核"),
    THROUGHED(InboundStatusText.THROUGHED, "已审核"),
    CANCELLED(InboundStatusText.CANCELLED, "已取消");

    companion object {
        fun fromValue(key: String?): InboundTicketStatusEnum? = values().firstOrNull { it.key == key }
    }
}
