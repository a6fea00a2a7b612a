/*
 * Maps each entry to a table name string and an API scene, and lets callers look up every entry
 * that shares a name.
 */
package com.rs.dhb.tools.okhttp.request

/**
 * apiScene defaults to ApiSceneEnum.COMMON when an entry passes only its table name.
 */
enum class TableNameEnum(val tableName: String, val apiScene: ApiSceneEnum = ApiSceneEnum.COMMON) {
    //发货单 出库明细
    APP_OUTSTOCK_ITEM("app_outStock_item"),

    //发货单 出库详情
    APP_OUTSTOCK_GOODS("app_outStock_goods"),

    //出库记录 详情
    APP_OUT_STOCK_RECORDS_GOODS("app_outStock_records_goods"),

    //出库 列表
    SHIPPING_LIST_COLUMNS("shippingListColumns"),

    //出库 详情
    SHIPPING_DETAIL_GOODS_COLUMNS("shippingDetailGoodsColumns"),

    OUT_WARE_HOUSE_LIST_COLUMNS("outWareHouseListColumns"),


    //入库列表
    APP_IN_STOCK_LIST("app_inStock_list", ApiSceneEnum.INBOUND_LIST),

    //在线商品列表 与入库 共用接口
    APP_ONLINE_GOODS_LIST("app_stock_goods_list", ApiSceneEnum.ONLINE_GOODS),

    //入库 商品列表 与在线共用接口
    APP_STOCK_GOODS_LIST("app_stock_goods_list", ApiSceneEnum.INBOUND_GOODS),


    //盘点单 列表
    APP_STOCK_INVENTORY_LIST("app_stockInventory_list", ApiSceneEnum.STOCK_INVENTORY_LIST),

    //盘点单 详情
    //也是上面的接口获取详情
    APP_STOCK_INVENTORY_GOODS("app_stock_goods_list", ApiSceneEnum.STOCK_INVENTORY_GOODS),

    APP_STOCK_TRANSFER_LIST("app_stockTransfer_list"),

    APP_STOCK_TRANSFER_GOODS("app_stockTransfer_goods_list");

    companion object {

        /**
         * 返回 tableName 与 key 相同的全部枚举项
         */
        fun fromKey(key: String?): List<TableNameEnum> {
            // Returns a list rather than one entry because names repeat:
            // fromKey("app_stock_goods_list") yields APP_ONLINE_GOODS_LIST, APP_STOCK_GOODS_LIST
            // and APP_STOCK_INVENTORY_GOODS in declaration order, told apart only by apiScene.
            val values = TableNameEnum.values()
            val list = ArrayList<TableNameEnum>()
            values.forEach {
                if (it.tableName == key) {
                    list.add(it)
                }
            }
            // An unmatched or null key gives an empty list, never null.
            return list
        }
    }
}
