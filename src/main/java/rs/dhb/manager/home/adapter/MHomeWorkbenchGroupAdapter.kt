/*
 * Binds one row per workbench group. The group name and a "设置" button that passes the group to
 * onGroupSetting go on top. A nested grid below it gets a new HomeWorkbenchItemAdapter over the
 * group's items, and taps on a grid item are forwarded to onItemClick.
 */
package rs.dhb.manager.home.adapter

import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem

/**
 * 首页工作台: 每个分组一行, 分组名与设置按钮在上, 分组的功能以四列网格排在下面.
 */
class MHomeWorkbenchGroupAdapter(
    data: List<WorkbenchGroupItem>,
    private val onGroupSetting: (WorkbenchGroupItem) -> Unit,
    private val onItemClick: (WorkbenchGroupItem.WorkbenchItem) -> Unit
) : BaseQuickAdapter<WorkbenchGroupItem, BaseViewHolder>(R.layout.item_m_home_workbench_group, data) {

    override fun convert(helper: BaseViewHolder, item: WorkbenchGroupItem) {
        helper.getView<TextView>(R.id.tv_group_name).text = item.name
        val settingTv = helper.getView<TextView>(R.id.tv_group_setting)
        settingTv.text = "设置"
        settingTv.setOnClickListener { onGroupSetting(item) }

        val recycler = helper.getView<RecyclerView>(R.id.rv_group_items)
        // Recycled rows keep their layout manager, so a grid is only created on the first bind of
        // a given view.
        if (recycler.layoutManager == null) {
            recycler.layoutManager = GridLayoutManager(recycler.context, SPAN_COUNT)
        }
        // A null items list becomes an empty one, so the grid shows nothing instead of failing. A
        // new adapter is built on every bind.
        val itemAdapter = HomeWorkbenchItemAdapter(item.items ?: mutableListOf())
        itemAdapter.setOnItemClickListener { _, _, position ->
            itemAdapter.getItem(position)?.let { onItemClick(it) }
        }
        // Setting the adapter last means the click listener is already attached when the grid
        // first draws.
        recycler.adapter = itemAdapter
    }

    companion object {
        /**
         * Each group's grid has four columns. For example, nine items fill three rows: 4, 4 and 1.
         */
        private const val SPAN_COUNT = 4
    }
}
