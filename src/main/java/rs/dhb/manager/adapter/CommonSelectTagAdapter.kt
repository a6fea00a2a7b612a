/*
 * Keeps the selected tag positions in one set that the subclass's tag view reflects on every bind.
 * A tap edits the set, redraws all rows and hands the listener a copy. Without inverse selection a
 * tap replaces the set with the tapped position; with it the tapped position is toggled.
 */
package rs.dhb.manager.adapter

import android.widget.CheckedTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R

/**
 * 可选标签列表. The subclass gives the tag view of each item; tapping a tag changes the selected
 * positions and reports them. Single choice by default; with inverse selection enabled tags are
 * toggled on and off independently.
 */
abstract class CommonSelectTagAdapter<T>(items: List<T>?) :
    BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_common_select_tag, items) {

    interface SelectPosListener {
        fun onSelectPosChanged(selectPos: HashSet<Int>)
    }

    private val selectedPositions = HashSet<Int>()
    private var inverseSelectEnable = false
    private var selectPosListener: SelectPosListener? = null

    abstract fun getTagView(holder: BaseViewHolder?, item: T?): CheckedTextView?

    fun setInverseSelectEnable(enable: Boolean) {
        inverseSelectEnable = enable
    }

    fun setSelectedPositions(positions: HashSet<Int>) {
        selectedPositions.clear()
        selectedPositions.addAll(positions)
        notifyDataSetChanged()
    }

    fun setSelectPosListener(listener: SelectPosListener?) {
        selectPosListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: T) {
        val tagView = getTagView(helper, item) ?: return
        // Checked state is derived from the set on each bind, so a recycled view shows the state
        // of the row it now holds.
        tagView.isChecked = selectedPositions.contains(helper.adapterPosition)
        tagView.setOnClickListener {
            val position = helper.adapterPosition
            if (inverseSelectEnable) {
                // remove returns false when the position was not selected, so one call both tests
                // and clears; starting from an empty set, two taps on row 2 leave it empty again.
                if (!selectedPositions.remove(position)) selectedPositions.add(position)
            } else {
                selectedPositions.clear()
                // Tapping the tag that is already selected keeps it selected, so a tap in this
                // mode never leaves the set empty.
                selectedPositions.add(position)
            }
            notifyDataSetChanged()
            selectPosListener?.onSelectPosChanged(HashSet(selectedPositions))
        }
    }
}
