/*
 * Holds a client id and name.
 */
package com.rs.dhb.tools.okhttp.response

class SupplierModel {
    var client_id: String? = null
    var client_name: String? = null
}
