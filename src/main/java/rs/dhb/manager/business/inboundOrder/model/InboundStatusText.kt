/*
 * Maps an inbound order status code to its display label, and shows "---" for null or any unknown
 * code.
 */
package rs.dhb.manager.business.inboundOrder.model

object InboundStatusText {
    //待审核
    const val PENDING = "pending"
    //已审核
    const val THROUGHED = "throughed"
    //已取消
    const val CANCELLED = "cancelled"

    fun statusText(status: String?): CharSequence =
        when (status) {
            PENDING -> "待审核"
            THROUGHED -> "已审核"
            CANCELLED -> "已取消"
            else -> "---"
        }
}
