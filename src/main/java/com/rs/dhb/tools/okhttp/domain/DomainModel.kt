/*
 * Serializable holder of the environment code and a map from service name to address.
 */
package com.rs.dhb.tools.okhttp.domain

import java.io.Serializable

/**
 * 当前环境和各服务的地址（服务名 → 地址）
 */
class DomainModel : Serializable {
    var envCode: String? = null
    var hosts: MutableMap<String, String>? = null
}
