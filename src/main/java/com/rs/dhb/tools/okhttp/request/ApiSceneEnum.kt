/*
 * Six scenes, from COMMON to STOCK_INVENTORY_GOODS, each keeping its own column configuration.
 */
package com.rs.dhb.tools.okhttp.request

/**
 * 表头字段配置的使用场景：同一张表在不同页面的配置分开保存
 */
enum class ApiSceneEnum {
    COMMON,
    INBOUND_LIST,
    ONLINE_GOODS,
    INBOUND_GOODS,
    STOCK_INVENTORY_LIST,
    STOCK_INVENTORY_GOODS
}
