/*
 * Resolves a status string to the first OrderStatusEnum with an equal status, falling back to ALL
 * for null, empty or unknown input.
 */
package com.rs.dhb.utils

import rs.dhb.manager.order.model.OrderStatusEnum

object OrderStatusResolver {
    fun findOrderStatus(status: String?): OrderStatusEnum {
        if (status.isNullOrEmpty()) {
            return OrderStatusEnum.ALL
        }
        val values = OrderStatusEnum.values()
        values.forEach {
            if (it.status == status) {
                return it
            }
        }
        return OrderStatusEnum.ALL
    }
}
