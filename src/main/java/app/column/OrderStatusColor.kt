/*
 * Picks the display color for an order status. Finished orders get the green text color, and
 * force-done and cancelled orders share one color. Every other status, including null, gets a
 * default. The resource is resolved through the application context.
 */
package app.column

import com.rs.push.R
import com.rs.dhb.base.app.DhbApplication
import rs.dhb.manager.order.model.OrderStatusEnum

/**
 * 订单状态工具类
 * 
 * 提供订单状态对应的颜色
 */
object OrderStatusColor {
    
    /**
     * 根据订单状态获取对应的颜色
     * 
     * @param orderStatus 订单状态
     * @return 颜色值
     */
    fun colorForOrderStatus(orderStatus: String?): Int {
        val colorRes = when (orderStatus) {
            OrderStatusEnum.FINISHED.status -> {
                R.color.new_green_text_color
            }
            OrderStatusEnum.FORCEDONE.status -> {
                R.color.color_FFEBEBEB
            }
            OrderStatusEnum.CANCELLED.status -> {
                R.color.color_FFEBEBEB
            }
            else -> {
                R.color.color_FF3487ED
            }
        }
        return DhbApplication.appContext.resources.getColor(colorRes)
    }
}
