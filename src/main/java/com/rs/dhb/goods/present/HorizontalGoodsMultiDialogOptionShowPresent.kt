/*
 * Drives a list of first-level options in a multi-option dialog and tracks one selected option.
 * bindData stores the listener and data, calls selectOption(0) and only then finds the
 * RecyclerView and builds the adapter, so that first call's scroll and notify do nothing but the
 * listener still receives option 0. Item clicks call selectOption, which clears every option's
 * select flag, marks the clicked one, informs the listener and redraws all rows. Each row's
 * background depends on where it sits relative to selectPos, which is why the whole list is
 * redrawn. Subclasses may replace the adapter, the layout manager (vertical LinearLayoutManager by
 * default) or the RecyclerView lookup.
 */
package com.rs.dhb.goods.present

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R
import com.rs.dhb.goods.model.NOptionsResult
import com.rs.dhb.utils.CommonUtil
import listener.OptionSelectListener

open class HorizontalGoodsMultiDialogOptionShowPresent : OptionShowContract {
    var firstOptions: List<NOptionsResult.FirstOption>? = null
    private var recyclerView: RecyclerView? = null
    open var optionData: NOptionsResult.NOptionsData? = null
    private var listener: OptionSelectListener? = null
    private var adapter: BaseQuickAdapter<NOptionsResult.FirstOption, BaseViewHolder>? = null
    /**
     * Index of the selected option; bindOptionStyle reads it to style the rows directly before and
     * after the selection.
     */
    var selectPos = 0

    override fun bindData(
        rootView: View,
        optionData: NOptionsResult.NOptionsData?,
        listener: OptionSelectListener?,
    ) {
        this.listener = listener
        this.optionData = optionData
        this.firstOptions = optionData?.first_option
        // With null or empty options nothing is selected, and the RecyclerView is neither made
        // visible nor given an adapter.
        if (firstOptions != null && firstOptions!!.isNotEmpty()) {
            selectOption(0)
            recyclerView = findRecyclerView(rootView)
            recyclerView?.visibility = View.VISIBLE
            setupRecycler()
        }
    }

    override fun refresh() {
        adapter?.notifyDataSetChanged()
    }

    private fun setupRecycler() {
        val context = recyclerView?.context
        recyclerView?.layoutManager = createLayoutManager(context)

        adapter = createAdapter()
        adapter?.setOnItemClickListener { _, _, position ->
            selectOption(position)
        }
        recyclerView?.adapter = adapter
    }

    fun selectOption(position: Int) {
        selectPos = position
        recyclerView?.smoothScrollToPosition(position)
        // The caller must pass a valid index into a non-null firstOptions, since the option found
        // here is asserted non-null below.
        val option = firstOptions?.get(position)
        firstOptions?.forEach { it.setSelect(false) }
        option!!.setSelect(true)
        listener?.onOptionSelected(option)
        // A full refresh is needed because the neighbours of both the old and the new selection
        // change background as well.
        adapter?.notifyDataSetChanged()
    }

    open fun createAdapter(): BaseQuickAdapter<NOptionsResult.FirstOption, BaseViewHolder> {
        return object : BaseQuickAdapter<NOptionsResult.FirstOption, BaseViewHolder>(
            R.layout.layout_horizontal_goods_multi_dialog_option,
            firstOptions,
        ) {
            override fun convert(
                helper: BaseViewHolder,
                item: NOptionsResult.FirstOption,
            ) {
                bindOptionName(helper, item)
                bindOptionCount(item, helper)
                bindOptionStyle(helper, item)
            }
        }
    }

    open fun createLayoutManager(context: Context?): RecyclerView.LayoutManager? {
        return LinearLayoutManager(context)
    }

    open fun findRecyclerView(view: View): RecyclerView {
        return view.findViewById(R.id.horizontalOptionRv)
    }

    private fun bindOptionStyle(helper: BaseViewHolder, option: NOptionsResult.FirstOption) {
        // Row 0 has its own drawables in each state, separate from the other rows, so the adapter
        // position picks the branch.
        val position = helper.adapterPosition
        val tv: TextView = helper.getView(R.id.optionName)
        val ll: View = helper.getView(R.id.optionLl)
        val resources = tv.resources
        if (option.isSelect) {
            if (position == 0) {
                ll.setBackgroundDrawable(tv.resources.getDrawable(R.drawable.bg_left_multe_dialog_select))
            } else {
                ll.setBackgroundColor(resources.getColor(R.color.white))
            }
            tv.setTextColor(tv.resources.getColor(R.color.color_black_ff333333))
        } else {
            tv.setTextColor(tv.resources.getColor(R.color.color_black_ff666666))

            // Items directly before and after the selected one get their own backgrounds
            val beforeIndex: Int = selectPos - 1
            val afterIndex: Int = selectPos + 1
            // Example: with selectPos = 2, row 1 takes the before-select background and row 3 the
            // after-select one. With selectPos = 0, beforeIndex is -1, so no row takes the before
            // style.
            if (beforeIndex >= 0 && position == beforeIndex) {
                if (position == 0) {
                    ll.setBackgroundDrawable(
                        tv.resources.getDrawable(R.drawable.bg_left_multe_dialog_befor_select0)
                    )
                } else {
                    ll.background = resources.getDrawable(R.drawable.bg_left_multe_dialog_befor_select)
                }
            } else if (afterIndex < firstOptions!!.size && position == afterIndex) {
                ll.background = resources.getDrawable(R.drawable.bg_left_multe_dialog_after_select)
            } else {
                if (position == 0) {
                    ll.setBackgroundDrawable(tv.resources.getDrawable(R.drawable.bg_left_multe_dialog_not_select))
                } else {
                    ll.setBackgroundColor(resources.getColor(R.color.default_bg1))
                }
            }
        }
    }

    private fun bindOptionCount(option: NOptionsResult.FirstOption, helper: BaseViewHolder) {
        // getOptionNum derives the count from the shared optionData, so refresh() shows updated
        // counts after that data changes.
        val count: Double = option.getOptionNum(optionData)
        val tv: TextView = helper.getView(R.id.countTv)
        tv.text = CommonUtil.roundBySystemNoZeroEnd(count.toString())
        if (count > 0) {
            tv.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the badge's space for a count of zero or less, so row layout does
            // not shift when counts change.
            tv.visibility = View.INVISIBLE
        }
    }

    private fun bindOptionName(helper: BaseViewHolder, option: NOptionsResult.FirstOption) {
        val tv: TextView = helper.getView(R.id.optionName)
        tv.text = option.options_name
    }
}
