/*
 * Holds the order list's default lookback span, in years, set to two.
 */
package com.rs.dhb.config

object BizConstant {
    /** 订单列表：默认最近N年订单 */
    const val ORDER_LIST_LAST_X_YEARS = 2
}
