/*
 * Renders each filter group from filterView.mLists as a title over a nested CommonSelectTagAdapter
 * grid, and builds a fresh inner adapter on every bind. Tags start checked when their value
 * appears anywhere in filterView.mSelectItems. Each tap reports the group's full current selection
 * to the TagClickListener.
 */
package rs.dhb.manager.adapter

import android.content.Context
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R
import rs.dhb.manager.goods.model.CommonKeyValueItem
import rs.dhb.manager.goods.model.MCommonTagModel
import rs.dhb.manager.view.MCommonGridTagFilterView

/**
 * 分组标签筛选: 每组一个标题和一格一格的标签(每行 LINE_COUNT 个), 可多选.
 * After each tap the group's selected items are reported with the group's position.
 */
class MCommonTagAdapter(
    private val context: Context,
    private val filterView: MCommonGridTagFilterView,
    private val listener: TagClickListener
) : BaseQuickAdapter<MCommonTagModel, BaseViewHolder>(R.layout.item_m_tag_group, filterView.mLists) {

    interface TagClickListener {
        fun onTagClick(position: Int, items: ArrayList<CommonKeyValueItem>)
    }

    override fun convert(helper: BaseViewHolder, item: MCommonTagModel) {
        // Captured at bind time and used inside the inner listener, so each report carries the
        // position the group had when it was last bound.
        val groupPosition = helper.adapterPosition
        helper.getView<TextView>(R.id.tvGroupTitle).text = item.title
        val tags = item.list ?: emptyList<CommonKeyValueItem>()
        // A tag is preselected by matching its value against all selected items, whatever group
        // they came from: with selected values a and c and tags a, b, c this gives {0, 2}. A null
        // mSelectItems preselects nothing.
        val selected = tags.indices.filter { index ->
            filterView.mSelectItems?.any { it.value == tags[index].value } == true
        }.toHashSet()
        val tagAdapter = object : CommonSelectTagAdapter<CommonKeyValueItem>(tags) {
            override fun getTagView(holder: BaseViewHolder?, item: CommonKeyValueItem?): CheckedTextView? =
                holder?.getView<CheckedTextView>(R.id.nameTv)?.apply { text = item?.name }
        }
        tagAdapter.setInverseSelectEnable(true)
        tagAdapter.setSelectedPositions(selected)
        tagAdapter.setSelectPosListener(object : CommonSelectTagAdapter.SelectPosListener {
            override fun onSelectPosChanged(selectPos: HashSet<Int>) {
                // Positions are sorted before mapping so items come out in tag order; tapping b
                // after the example above reports a, b, c.
                listener.onTagClick(groupPosition, ArrayList(selectPos.sorted().map { tags[it] }))
            }
        })
        helper.getView<RecyclerView>(R.id.rvGroupTags).apply {
            layoutManager = GridLayoutManager(context, MCommonGridTagFilterView.LINE_COUNT)
            adapter = tagAdapter
        }
    }
}
