/*
 * A tree of areas; each node may hold child areas of the same type.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 客户地区
 */
class ClientArea {
    var area_id: String? = null
    var area_name: String? = null
    var children: List<ClientArea>? = null
}
