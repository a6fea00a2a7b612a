/*
 * Holds the ids and names of the account, the staff member and the company, plus the rule map
 * consulted for permissions.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 当前登录账号的信息
 */
class AccountInfo {
    var accounts_id: String? = null
    var accounts_name: String? = null
    var staff_id: String? = null
    var staff_name: String? = null
    var company_id: String? = null

    /** 权限表："controller/action" -> "T" 表示有权限 */
    var rule: Map<String, String>? = null
}
