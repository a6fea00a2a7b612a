package com.rs.dhb.tools.okhttp.request

/**
 * GraphQL 请求：查询语句和变量
 */
class GraphqlRequest(
    val query: String,
    val variables: Map<String, Any?>? = null
)
