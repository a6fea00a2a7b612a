/*
 * Id and name of one staff member choice.
 */
package com.rs.dhb.tools.okhttp.response

class InboundStaffModel {
    var staff_id: String? = null
    var staff_name: String? = null
}
