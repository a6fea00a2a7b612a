/*
 * String keys for the two initial client pages: home and personal center.
 */
package com.rs.dhb.home.model

object ClientHomeInitPageEnum {

    /**
     * 首页
     */
    const val HOME = "home"

    /**
     * 个人中心
     */
    const val MINE = "mine"
}
