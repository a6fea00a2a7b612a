/*
 * Lists the four inbound order types, each pairing the type_id sent to the server with a display
 * name and list icon; fromValue returns null for a null or unknown type_id.
 */
package rs.dhb.manager.business.inboundOrder.model

import com.rs.push.R

/**
 * 入库类型，value 为入库单的 type_id，icon 为列表中的类型图标
 */
enum class InboudTypeEnum(val value: String, val typeName: String, val icon: Int) {
    PURCHASE("1", "采购入库", R.drawable.dingdan),
    RETURN("2", "退货入库", R.drawable.dingdan),
    OTHER("3", "其他入库", R.drawable.dingdan),
    OPERATION("4", "运营入库", R.drawable.dingdan);

    companion object {
        fun fromValue(value: String?): InboudTypeEnum? = values().firstOrNull { it.value == value }
    }
}
