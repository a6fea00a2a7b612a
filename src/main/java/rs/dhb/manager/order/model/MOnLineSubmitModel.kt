/*
 * The envelope is not Serializable but Data and ClientInfo are, so only those two can go into an
 * Intent; every property starts null.
 */
package rs.dhb.manager.order.model

import java.io.Serializable

/**
 * 代客下单提交结果
 */
class MOnLineSubmitModel {
    var code: String? = null
    var message: String? = null
    var data: Data? = null

    class Data : Serializable {
        var split_lists: ArrayList<SplitOrderItem>? = null
        var client_info: ClientInfo? = null
    }

    class ClientInfo : Serializable {
        var client_id: String? = null
        var client_name: String? = null
    }
}
