package com.rs.dhb.tools.okhttp.response

class InboundGoodsModel {
    var collaborator_id: String? = null
    var collaborator_id_name: String? = null
    var columns: String? = null
    var goods_id: String? = null
    var goods_name: String? = null
    var goods_picture: String? = null
    var options_id: String? = null
    var options_name: String? = null
    var putaway: String? = null
    var real_number: String? = null
    var stock_id: String? = null
    var unit_list: List<InboundUnitModel>? = null
}
