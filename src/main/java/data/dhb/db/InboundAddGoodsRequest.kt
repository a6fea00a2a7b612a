/*
 * Holds a document's header fields and its selected options; the draft store writes it to and
 * reads it from JSON with Gson as one object.
 */
package data.dhb.db

import java.io.Serializable

/**
 * 新建入库/出库/盘点/调拨单的表单，也是本地草稿：表头字段加上已选商品规格 table_result。
 * biz_type 为草稿所属的键（业务类型或单据 id）。
 */
class InboundAddGoodsRequest : Serializable {
    /**
     * The draft store uses this as the storage key, so changing it changes where the next save
     * goes.
     */
    var biz_type: String? = null
    var type_id: String? = null
    var type_name: String? = null
    var stock_id: String? = null
    var stock_name: String? = null
    var staff_id: String? = null
    var staff_name: String? = null
    var client_id: String? = null
    var client_name: String? = null
    var collaborator_id: String? = null
    var collaborator_id_name: String? = null
    var storage_date: String? = null
    var remark: String? = null
    /**
     * Starts empty, but can be null after reading from JSON.
     */
    var table_result: MutableList<InboundGoodsOption>? = mutableListOf()
}
