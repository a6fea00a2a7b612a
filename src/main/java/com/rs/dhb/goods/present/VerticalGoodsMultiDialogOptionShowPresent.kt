/*
 * Shows the first-level goods options as a horizontal row inside the dialog's vertical option
 * area, with a side drawer that opens from an icon when the row is too wide. findRecyclerView
 * inflates the row layout into verticalOptionParent. After layout, it compares the row's measured
 * width with the screen width to decide whether the drawer icon is shown and the drawer is filled.
 * createAdapter binds each option's name, selection underline and count. onPositionSelected, the
 * drawer callback, forwards a chosen position to selectOption.
 */
package com.rs.dhb.goods.present

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R
import com.rs.dhb.goods.model.NOptionsResult
import com.rs.dhb.utils.CommonUtil
import com.rs.dhb.utils.DisplayUtil
import com.rs.dhb.view.SkinTextView
import com.rs.dhb.view.VerticalOptionDrawer

class VerticalGoodsMultiDialogOptionShowPresent() : HorizontalGoodsMultiDialogOptionShowPresent(),
    VerticalOptionDrawer.OptionDrawerCallback {
    /**
     * Despite the class name, items run horizontally, and a new manager is built on each call.
     */
    override fun createLayoutManager(context: Context?): RecyclerView.LayoutManager? {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        return manager
    }

    override fun findRecyclerView(view: View): RecyclerView {
        val verticalOptionParent = view.findViewById<ViewGroup>(R.id.verticalOptionParent)
        verticalOptionParent.visibility = View.VISIBLE
        val context = view.context
        // With a non-null root, inflate attaches the layout to verticalOptionParent and returns
        // that parent, so the following lookups search inside it.
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_vertical_option, verticalOptionParent)
        val verticalOptionIv = inflate.findViewById<ImageView>(R.id.verticalOptionIv)
        val verticalOptionRv = inflate.findViewById<RecyclerView>(R.id.verticalOptionRv)
        val present = this@VerticalGoodsMultiDialogOptionShowPresent
        // Posted so the check runs after a layout pass; before that, measuredWidth would still be
        // 0 and the icon would always be hidden.
        verticalOptionRv.post {
            VerticalGoodsMultiDialogOptionShowPresent.updateOptionDrawer(
                verticalOptionRv, context, view,
                present, verticalOptionIv
            )
        }
        return verticalOptionRv
    }

    companion object {
        // The drawer icon is only shown when the options do not fit on the screen
        private fun updateOptionDrawer(
            verticalOptionRv: RecyclerView, context: Context, rootView: View,
            present: VerticalGoodsMultiDialogOptionShowPresent,
            verticalOptionIv: ImageView
        ) {
            val measuredWidth = verticalOptionRv.measuredWidth
            // For example, on a 1080 px wide screen a row measuring 1080 px or more shows the
            // icon, while one measuring 1079 px hides it.
            if (measuredWidth >= DisplayUtil.getScreenWidth(context)) {
                val verticalOptionDrawer = rootView.findViewById<VerticalOptionDrawer>(R.id.verticalOptionDrawer)
                // The drawer only gets data when optionData is non-null, but the icon is still
                // shown and clickable either way.
                present.optionData?.also {
                    verticalOptionDrawer.setOptionData(it, present)
                }
                verticalOptionIv.visibility = View.VISIBLE
                verticalOptionIv.setOnClickListener { view ->
                    onDrawerIconClick(
                        verticalOptionDrawer, view
                    )
                }
            } else {
                verticalOptionIv.visibility = View.GONE
            }
        }

        private fun onDrawerIconClick(verticalOptionDrawer: VerticalOptionDrawer, view: View?) {
            verticalOptionDrawer.openDrawer()
        }
    }

    private fun bindOptionCount(item: NOptionsResult.FirstOption, helper: BaseViewHolder) {
        // The count is formatted through CommonUtil before display.
        val optionNum = item.getOptionNum(optionData)
        val countTv = helper.getView<TextView>(R.id.countTv)
        countTv.text = CommonUtil.roundBySystemNoZeroEnd(optionNum.toString())
        if (optionNum > 0) {
            countTv.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the count's space, so rows with a zero count keep
            // the same layout as rows with a count.
            countTv.visibility = View.INVISIBLE
        }
    }

    private fun bindOptionName(helper: BaseViewHolder, item: NOptionsResult.FirstOption) {
        val optionName = helper.getView<SkinTextView>(R.id.optionName)
        optionName.text = item.options_name
        val line = helper.getView<TextView>(R.id.line)
        if (item.isSelect) {
            line.visibility = View.VISIBLE
            optionName.setSkinTextColor(R.color.skin_logo)
        } else {
            line.visibility = View.INVISIBLE
            optionName.setTextColor(optionName.resources.getColor(R.color.black))
        }
        // Measuring with 0, 0 (UNSPECIFIED) gives the name's natural text width, which the
        // underline then copies so it spans exactly the text.
        optionName.measure(0, 0)
        val measuredWidth = optionName.measuredWidth
        val layoutParams = line.layoutParams
        layoutParams.width = measuredWidth
        line.layoutParams = layoutParams
    }

    override fun onPositionSelected(position: Int) {
        this.selectOption(position)
    }

    override fun createAdapter(): BaseQuickAdapter<NOptionsResult.FirstOption, BaseViewHolder> {
        // The list is read once here and handed to the adapter as its data.
        val firstOptions = firstOptions
        return object : BaseQuickAdapter<NOptionsResult.FirstOption, BaseViewHolder>(
            R.layout.layout_vertical_goods_multi_dialog_option,
            firstOptions
        ) {
            override fun convert(helper: BaseViewHolder, item: NOptionsResult.FirstOption) {
                //bind optionName
                bindOptionName(helper, item)
                //bind optionCount
                bindOptionCount(item, helper)
            }
        }
    }
}
