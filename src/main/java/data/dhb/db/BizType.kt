package data.dhb.db

/**
 * 库存单据的业务类型，也是本地草稿按类型区分的键
 */
object BizType {
    // 入库
    const val INBOUND = "inbound"

    // 出库
    const val OUTBOUND = "outbound"

    // 盘点
    const val INVENTORY = "inventory"

    // 调拨
    const val TRANSFER = "transfer"
}
