/*
 * Names the table whose column configuration is reset; table_name is null until set.
 */
package com.rs.dhb.tools.okhttp.request

class ResetTableConfigReq {
    var table_name: String? = null
}
