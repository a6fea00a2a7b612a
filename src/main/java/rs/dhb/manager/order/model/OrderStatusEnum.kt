/*
 * Order statuses, each pairing a request value with a label. fromKey matches on status: "shipped"
 * gives SHIPPED, "" gives ALL, and null or an unknown key gives null.
 */
package rs.dhb.manager.order.model

/**
 * 出库/发货相关的订单状态，声明顺序即状态选择列表的顺序；ALL 表示不限状态
 */
enum class OrderStatusEnum(val status: String, val statusName: String) {
    ALL("", "全部"),
    STOCK_UP("stock_up", "待出库"),
    PART_STOCK("part_stock", "部分出库"),
    SHIPPED("shipped", "已发货"),
    FINISHED("finished", "已完成"),
    FORCEDONE("forcedone", "强制完成"),
    CANCELLED("cancelled", "已取消");

    companion object {
        fun fromKey(status: String?): OrderStatusEnum? = values().firstOrNull { it.status == status }
    }
}
