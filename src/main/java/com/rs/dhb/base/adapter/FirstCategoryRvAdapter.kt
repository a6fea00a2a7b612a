/*
 * Shows the first-level category list and keeps exactly the clicked row selected. convert styles
 * each row from its isSelected flag. The click listener flips those flags across the whole list,
 * reports the chosen position and category id to the callback, then rebinds every row. Clicks are
 * ignored while CategoryFragment.scrolling is true.
 */
package com.rs.dhb.base.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R
import com.rs.dhb.base.callback.AdapterEventCallback
import com.rs.dhb.categry.activity.CategoryFragment
import com.rs.dhb.categry.model.CategoryResult.CategoryItem
import com.rs.dhb.utils.CommonUtil

class FirstCategoryRvAdapter : BaseQuickAdapter<CategoryItem, BaseViewHolder>(
    R.layout.item_rv_first_cateogory_layout
) {
    /**
     * Optional listener set through setCallback; while it is null, clicks only change the
     * selection.
     */
    private var callback: AdapterEventCallback? = null

    override fun convert(
        helper: BaseViewHolder,
        item: CategoryItem
    ) {
        helper.setText(R.id.title, item.category_name)
        val tv = helper.getView<TextView>(R.id.title)
        // A selected row gets a white background, a visible sign, a hidden divider and larger bold
        // text; other rows are grey with normal text.
        if (item.isSelected) {
            helper.setBackgroundColor(R.id.layout, Color.parseColor("#ffffff"))
            helper.setVisible(R.id.sign, true)
            helper.setGone(R.id.line_v, false)
            helper.setTextColor(R.id.title, Color.parseColor("#000000"))
            // The dimen value is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled
            // again.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.getDimens(R.dimen.dimen_27_dip).toFloat())
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)) // 加粗
        } else {
            helper.setBackgroundColor(R.id.layout, Color.parseColor("#f0f0f0"))
            helper.setGone(R.id.sign, false)
            helper.setVisible(R.id.line_v, true)
            tv.setTextColor(Color.parseColor("#191919"))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.getDimens(R.dimen.dimen_25_dip).toFloat())
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)) // 取消加粗
        }
        // A new listener is bound on each convert, capturing this row's item.
        tv.setOnClickListener(ItemClickListener(item))
    }

    private inner class ItemClickListener(item: CategoryItem) :
        View.OnClickListener {
        private val item: CategoryItem = item

        override fun onClick(v: View) {
            // Skipping clicks while the fragment is scrolling keeps the selection from changing
            // mid-scroll.
            if (CategoryFragment.scrolling) {
                return
            }

            val count = this@FirstCategoryRvAdapter.getData().size
            for (i in 0 until count) {
                val data = this@FirstCategoryRvAdapter.getData().get(i)
                // Matching uses ==, so every item equal to the clicked one is selected and
                // reported.
                if (data == item) {
                    data.isSelected = true
                    callback?.adapterViewClicked(i, v, data.category_id)
                } else {
                    data.isSelected = false
                }
            }
            // A full refresh restyles both the old and the new selected rows.
            this@FirstCategoryRvAdapter.notifyDataSetChanged()
        }
    }

    fun setCallback(callback: AdapterEventCallback) {
        this.callback = callback
    }
}
