/*
 * Searches a tree of invited-people groups for one node by id and counts the users under it. The
 * tree comes from TestHelper.getYb(). The search is depth-first, and the first match wins.
 */
package app.invite

import com.rs.dhb.config.TestHelper
import com.rs.dhb.test.InvitedPeopleBean

class InvitedPeopleFinder {

    /**
     * 递归在 children/children 中查找 id
     */
    private fun findChildById(
        id: String,
        children: MutableList<InvitedPeopleBean.Children>?
    ): InvitedPeopleBean.Children? {
        for (child in children ?: return null) {
            if (child.id == id) {
                return child
            }
            val found = findChildById(id, child.children)
            if (found != null) {
                return found
            }
        }
        return null
    }

    /**
     * 查找指定 id 下挂载的 userList 总数（递归）
     */
    private fun countUsers(node: InvitedPeopleBean.Children?): Int {
        if (node == null) return 0
        // Only leaves count their own userList, so a node's own list is ignored once it has
        // children. For example, two leaf children with 3 and 2 users give 5. A node whose
        // children is null counts 0.
        return if (node.children?.isEmpty() == true) {
            node.userList!!.size
        } else {
            node.children?.sumOf { countUsers(it) } ?: 0
        }
    }

    fun logFindItemSummary() {
        val targetId = "1536256275181674497"
        val root = TestHelper.getYb()?.list
        val node = findChildById(targetId, root)
        val userCount = countUsers(node)
        val name = node?.name

        "findItemName:$name,userListSize:$userCount"
    }
}
