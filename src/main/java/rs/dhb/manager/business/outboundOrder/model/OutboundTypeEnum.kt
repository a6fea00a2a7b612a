/*
 * Lists the three outbound order types with their type_id, name and icon; find and fromTypeId look
 * up the same way and return null when nothing matches.
 */
package rs.dhb.manager.business.outboundOrder.model

import com.rs.push.R

/**
 * 出库类型，value 为出库单的 type_id，icon 为列表中的类型图标
 */
enum class OutboundTypeEnum(val value: String, val typeName: String, val icon: Int) {
    SALE_OUTBOUND("1", "销售出库", R.drawable.dingdan),
    PURCHASE_RETURN("2", "采购退货出库", R.drawable.dingdan),
    OTHER_OUTBOUND("3", "其他出库", R.drawable.dingdan);

    companion object {
        fun find(value: String?): OutboundTypeEnum? = values().firstOrNull { it.value == value }

        fun fromTypeId(typeId: String?): OutboundTypeEnum? = find(typeId)
    }
}
