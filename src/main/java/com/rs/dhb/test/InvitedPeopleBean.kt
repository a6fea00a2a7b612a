package com.rs.dhb.test

/**
 * The invited-people tree: each node has its own invited users and child nodes.
 */
data class InvitedPeopleBean(
    var list: MutableList<Children>? = null
) {
    data class Children(
        var id: String? = null,
        var name: String? = null,
        var userList: MutableList<Any>? = null,
        var children: MutableList<Children>? = null
    )
}
