/*
 * Models one node of a generic tree with ids, name, icon, payload, parent link and children;
 * depth, root and leaf state are recomputed from those links on every read.
 */
package app.tree

class TreeNode<T>(
    id: Int,
    pId: Int,
    @JvmField var name: String?,
    var mData: T
) {
    var isExpand: Boolean = false
        set(value) {
            field = value
            // Collapsing recurses into every descendant; expanding changes only this node.
            if (!value) {
                for (child in children) {
                    child.isExpand = value
                }
            }
        }
    @JvmField var parent: TreeNode<T>? = null
    @JvmField var id: Int = 0
    var pId: Int = 0
    @JvmField var icon: Int = 0

    // Always derived from the parent chain; a stored value is never read back.
    var level: Int = 0
        get() = parent?.level?.plus(1) ?: 0
    @JvmField var children: MutableList<TreeNode<T>> = ArrayList()

    init {
        this.id = id
        this.pId = pId
    }

    val isRoot: Boolean
        get() = parent == null

    val isLeaf: Boolean
        get() = children.size == 0

    /**
     * A root reports false here, since it has no parent.
     */
    val isParentExpand: Boolean
        get() = if (parent == null) false else parent!!.isExpand
}
