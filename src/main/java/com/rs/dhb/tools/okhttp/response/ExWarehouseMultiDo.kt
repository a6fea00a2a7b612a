/*
 * A response class that declares no properties of its own.
 */
package com.rs.dhb.tools.okhttp.response

class ExWarehouseMultiDo {
}
