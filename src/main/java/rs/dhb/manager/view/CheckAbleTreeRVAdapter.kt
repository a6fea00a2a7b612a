/*
 * Shows a tree of areas as a flat RecyclerView list. visibleNodes holds the rows now shown in
 * pre-order and starts with only the roots; toggle splices a node's children in or out right after
 * it. Each row is indented by its depth below rootLevel, shows an arrow only when the area has
 * children, and shows a tick when an area with the same id is in selected. Tapping the arrow
 * expands or collapses; tapping the name only reports the node and its position to onCheck.
 */
package rs.dhb.manager.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rs.dhb.tools.okhttp.response.ClientArea
import com.rs.push.R

/**
 * 可勾选的树形列表(区域): 有下级的节点点箭头展开/收起, 点名称回调该节点; 已选的节点打勾.
 * The caller keeps the selection in [selected] and redraws after changing it.
 */
class CheckAbleTreeRVAdapter(
    private val recyclerView: RecyclerView,
    roots: List<ClientArea>,
    private val selected: MutableList<ClientArea>,
    private val rootLevel: Int,
    private val onCheck: (Node, Int) -> Unit
) : RecyclerView.Adapter<CheckAbleTreeRVAdapter.Holder>() {

    /**
     * level is absolute, not relative to rootLevel. Children get fresh Node objects on each
     * expand, so their own expanded state starts over as false.
     */
    class Node(val data: ClientArea, val level: Int) {
        var expanded = false
        val hasChildren: Boolean
            get() = !data.children.isNullOrEmpty()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val arrowIv: ImageView = view.findViewById(R.id.treeArrowIv)
        val nameTv: TextView = view.findViewById(R.id.treeNameTv)
        val checkIv: ImageView = view.findViewById(R.id.treeCheckIv)
    }

    /** 当前可见的节点, 按树的先序排列 */
    private val visibleNodes: MutableList<Node> = roots.map { Node(it, rootLevel) }.toMutableList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_check_able_tree, parent, false))
    }

    override fun getItemCount(): Int = visibleNodes.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val node = visibleNodes[position]
        // The indent is 16dp per level below rootLevel. At density 2.0, a node at rootLevel + 2
        // gets 2 * 32 = 64 px of left padding.
        val indent = (node.level - rootLevel) * (16 * holder.itemView.resources.displayMetrics.density).toInt()
        holder.itemView.setPadding(indent, holder.itemView.paddingTop, holder.itemView.paddingRight, holder.itemView.paddingBottom)
        holder.nameTv.text = node.data.area_name
        holder.arrowIv.visibility = if (node.hasChildren) View.VISIBLE else View.INVISIBLE
        holder.arrowIv.rotation = if (node.expanded) 90f else 0f
        holder.arrowIv.setImageResource(android.R.drawable.arrow_down_float)
        // Ticks by matching area_id rather than object identity, so a selection that holds other
        // instances of the same areas still shows as checked.
        val checked = selected.any { it.area_id == node.data.area_id }
        holder.checkIv.visibility = if (checked) View.VISIBLE else View.INVISIBLE
        holder.checkIv.setImageResource(android.R.drawable.checkbox_on_background)
        // The position is read at click time because rows shift when nodes above them expand or
        // collapse after this bind.
        holder.arrowIv.setOnClickListener { toggle(holder.adapterPosition) }
        holder.nameTv.setOnClickListener { onCheck(node, holder.adapterPosition) }
    }

    private fun toggle(position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        val node = visibleNodes[position]
        if (!node.hasChildren) return
        if (node.expanded) {
            // Collapsing removes every visible descendant, i.e. the following nodes of a deeper level.
            var end = position + 1
            // Example: collapsing a level-1 node at 3, followed by levels 2, 3, 2 and then 1,
            // stops at the next level-1 row and removes three rows.
            while (end < visibleNodes.size && visibleNodes[end].level > node.level) end++
            val count = end - position - 1
            repeat(count) { visibleNodes.removeAt(position + 1) }
            node.expanded = false
            notifyItemChanged(position)
            notifyItemRangeRemoved(position + 1, count)
        } else {
            // The !! holds because hasChildren was checked just above.
            val children = node.data.children!!.map { Node(it, node.level + 1) }
            visibleNodes.addAll(position + 1, children)
            node.expanded = true
            notifyItemChanged(position)
            notifyItemRangeInserted(position + 1, children.size)
            // Scrolls so the last inserted child comes into view.
            recyclerView.smoothScrollToPosition(position + children.size)
        }
    }
}
