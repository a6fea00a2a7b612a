/*
 * Request body holding a list of id strings, null until set.
 */
package com.rs.dhb.tools.okhttp.request

class ExWarehouseIdsReq {
    var ids: List<String>? = null
}
