/*
 * Stock choices, as id and name pairs, for filtering shipping tickets.
 */
package com.rs.dhb.tools.okhttp.response

class ShippingTicketFilterDataResp {
    var stock: List<WarehouseFilterModel>? = null
}
