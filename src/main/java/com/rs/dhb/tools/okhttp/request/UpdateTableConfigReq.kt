/*
 * Sends a table's name with its full TableColumn list to save.
 */
package com.rs.dhb.tools.okhttp.request

import com.rs.dhb.tools.okhttp.response.TableColumn

class UpdateTableConfigReq {
    var table_name: String? = null
    var columns: List<TableColumn>? = null
}
