/*
 * All values are strings; toBaseUnitNumber parses rate_number and treats unparsable values as 1.0.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 出入库商品的一个单位：单位类型、名称、折合基本单位的数量与采购价
 */
class InboundUnitModel {
    var units_type: String? = null
    var units_name: String? = null
    var rate_number: String? = null
    var purchase_price: String? = null
}
