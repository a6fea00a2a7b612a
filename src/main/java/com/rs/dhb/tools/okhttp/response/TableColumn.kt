package com.rs.dhb.tools.okhttp.response

/**
 * 表头字段配置：key 为字段，name 为显示名，show 为 "T" 时显示
 */
class TableColumn {
    var key: String? = null
    var name: String? = null
    var show: String? = null
    var canFixed: String? = null
}
