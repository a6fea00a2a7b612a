/*
 * Four server environments; the constant names are lowercase, so their name() strings are too.
 */
package com.rs.dhb.tools.okhttp.domain

/**
 * 服务器环境：测试、演示、正式、灰度
 */
enum class ENV {
    test, demo, online, gray
}
