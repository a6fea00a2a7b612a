/*
 * Holds only the nested Logistic type, one entry per tracking step.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 出库记录的物流轨迹
 */
class OutStockRecordLogisticsResponse {

    /**
     * 轨迹的一条：时间（yyyy-MM-dd HH:mm:ss）与经过的站点/描述
     */
    class Logistic {
        var acceptTime: String? = null
        var acceptStation: String? = null
    }
}
