/*
 * Holds string constants naming the inbound and outbound stock directions.
 */
package com.rs.dhb.tools.okhttp.request

object ForType {

    /**
     * 入库类型
     */
    const val inound = "warehousing"

    /**
     * 出库类型
     */
    const val outbound = "ships"
}
