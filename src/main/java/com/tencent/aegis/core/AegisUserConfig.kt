package com.tencent.aegis.core

/**
 * Who is reporting: each value goes into the query of the report address (see urlBuilder).
 */
data class AegisUserConfig(
    val appid: String,
    val uin: String,
    val aid: String,
    val version: String,
    val netType: NetType
)
