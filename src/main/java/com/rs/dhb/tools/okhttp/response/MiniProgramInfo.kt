/*
 * App id, original id, launch path, type code and user name of a mini program.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 小程序信息
 */
class MiniProgramInfo {
    var app_id: String? = null
    var original_id: String? = null
    var path: String? = null
    var mini_program_type: Int? = null
    var user_name: String? = null
}
