package com.rs.dhb.tools.okhttp.response

import rs.dhb.manager.business.outstock.adapter.NestedColumnsAdapter

/**
 * 列表里显示的一个字段：标签、值和字段 key
 */
class ColumnFieldModel(
    private val label: String?,
    private val value: String?,
    private val key: String? = null
) : NestedColumnsAdapter.ColumnItem {
    fun getLabel(): String? = label
    fun getValue(): String? = value
    fun getKey(): String? = key
    override fun fieldName(): String? = label
    override fun fieldValue(): String? = value
}
