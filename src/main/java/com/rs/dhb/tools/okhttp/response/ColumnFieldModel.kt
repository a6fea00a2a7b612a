/*
 * Label and value pair that NestedColumnsAdapter reads through fieldName() and fieldValue(). The
 * Kotlin property getters are renamed keyText and valueText with @JvmName. Without that, they
 * would clash on the JVM with the explicit getKey, getValue and setValue methods.
 */
package com.rs.dhb.tools.okhttp.response

import rs.dhb.manager.business.outstock.adapter.NestedColumnsAdapter

/**
 * 列表里显示的一个字段：标签、值和字段 key
 */
class ColumnFieldModel(
    private val label: String?,
    value: String?,
    key: String? = null
) : NestedColumnsAdapter.ColumnItem {
    @get:JvmName("keyText")
    val key: String? = key
    fun getLabel(): String? = label
    @get:JvmName("valueText") @set:JvmName("valueText")
    var value: String? = value
    fun getValue(): String? = value
    fun setValue(value: String?) {
        this.value = value
    }
    fun getKey(): String? = key
    override fun fieldName(): String? = label
    override fun fieldValue(): String? = value
}
