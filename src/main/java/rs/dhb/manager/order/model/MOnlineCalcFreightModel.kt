/*
 * Data and SplitFreightLists are inner classes, each holding a reference to an outer model; data
 * is lateinit, and split_type and split_freight_price start empty.
 */
package rs.dhb.manager.order.model

/**
 * 计算分单运费的返回结果
 */
class MOnlineCalcFreightModel {
    var code: String? = null
    var message: String? = null
    lateinit var data: Data

    inner class Data {
        var split_freight_lists: ArrayList<SplitFreightLists> = arrayListOf()
    }

    /**
     * 一个分单的运费
     */
    inner class SplitFreightLists {
        var split_type: String = ""
        var split_name: String? = null
        var split_freight_price: String = ""
    }
}
