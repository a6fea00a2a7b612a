/*
 * Mirrors the inbound goods filter fields as strings. translation has no setter and is read only
 * through getTranslation(), so this class never sets it.
 */
package com.rs.dhb.tools.okhttp.response

class InboundGoodsFiltersModel {
    var collaborator_id: String? = null
    var collaborator_id_name: String? = null
    var columns: String? = null
    var goods_id: String? = null
    var goods_name: String? = null
    var goods_picture: String? = null
    var options_id: String? = null
    var putaway: String? = null
    var stock_id: String? = null
    var unit_list: String? = null

    /** 上下架状态的选项：valueUp 为状态值，text 为显示的文字 */
    private var translation: List<DHBOptionModel>? = null

    fun getTranslation(): List<DHBOptionModel>? = translation
}
