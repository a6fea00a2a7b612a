/*
 * Sale price floors for one goods option, with one UnitLimit per unit tier. A tier's price is a
 * string and applies only when enabled is true, so a null or false enabled leaves it inactive.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 一个规格的售价下限，按单位分别设置
 */
class SalePriceLimitItem {
    var goods_id: String? = null
    var options_id: String? = null
    var price_limit_id: String? = null
    var limits: Limits? = null

    /**
     * 基本、中、大单位各自的限价
     */
    class Limits {
        var base_units: UnitLimit? = null
        var middle_units: UnitLimit? = null
        var container_units: UnitLimit? = null
    }

    /**
     * 一个单位的限价：enabled 为 true 时 price 生效
     */
    class UnitLimit {
        var enabled: Boolean? = null
        var price: String? = null
    }
}
