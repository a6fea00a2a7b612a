/*
 * Base adapter for ticket rows, each showing a checkbox in selection mode, an optional icon, order
 * number, status, remark, a subclass-filled operation area and a nested list of columns.
 * Subclasses supply the row content through the abstract getters and may override the icon and the
 * operation area. Column widths cached in each row's nested adapter are invalidated by a
 * timestamp: resetWidthTag sets a new one, and convert resets any nested adapter whose stored tag
 * differs. Clicks on the nested list are forwarded to this adapter's own item click listener with
 * the outer row's position.
 */
package rs.dhb.manager.business.shipping.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R
import rs.dhb.manager.business.outstock.adapter.NestedColumnsAdapter

abstract class DHBCommonTicketAdapter<T> : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_common_ticket) {

    /**
     * Selection is checked with contains, and the set keeps insertion order and ignores
     * duplicates. Changing this set or checkMode does not redraw rows until the adapter is
     * notified.
     */
    var selectItems = LinkedHashSet<T>()
    var checkMode = false
    /**
     * This is the generation stamp for column widths, compared against the tag on each nested
     * RecyclerView.
     */
    private var resetFieldsWidthTag = System.currentTimeMillis()

    abstract fun getOrderNum(item: T): CharSequence?

    abstract fun getOrderStatus(item: T): CharSequence?

    abstract fun getNestedColumns(item: T): List<NestedColumnsAdapter.ColumnItem>?

    abstract fun getRemark(item: T): CharSequence?

    override fun convert(helper: BaseViewHolder, item: T) {

        val imgViewCheckBox = helper.getView<ImageView>(R.id.imgViewCheckBox)
        imgViewCheckBox.visibility = if (checkMode) View.VISIBLE else View.GONE
        imgViewCheckBox.setImageResource(if (selectItems.contains(item)) R.drawable.box_blue_selected else R.drawable.box_default)

        val ivIcon = helper.getView<ImageView>(R.id.ivIcon)
        // A return of 0 hides the icon.
        ivIcon.visibility = if (getIconResId(item) == 0) View.GONE else View.VISIBLE
        if (ivIcon.visibility == View.VISIBLE) {
            ivIcon.setImageResource(getIconResId(item))
        }

        helper.setText(com.rs.bhjkyy.com.R.id.tvOrderNum, getOrderNum(item))
        helper.setText(com.rs.bhjkyy.com.R.id.tvOrderStatus, getOrderStatus(item))

        val tvRemark = helper.getView<TextView>(R.id.tvRemark)
        val remark = getRemark(item)
        // A null or empty remark hides the view instead of leaving a blank line.
        tvRemark.visibility = if (remark.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvRemark.text = remark

        val layoutOperationArea = helper.getView<LinearLayout>(R.id.layoutOperationAnchor)
        // This runs on every bind, including for recycled rows, so an override must not assume the
        // parent is empty.
        convertOperationArea(layoutOperationArea, item)

        val nestedRecyclerView = helper.getView<RecyclerView>(com.rs.bhjkyy.com.R.id.rv)
        // The outer list handles scrolling, so the nested list does not scroll on its own.
        nestedRecyclerView.isNestedScrollingEnabled = false
        // Recycled rows keep their layout manager and adapter, so each is created once per view
        // holder.
        if (nestedRecyclerView.layoutManager == null) {
            nestedRecyclerView.layoutManager = LinearLayoutManager(mContext)
        }

        val nestedAdapter: NestedColumnsAdapter
        if (nestedRecyclerView.adapter == null) {
            nestedAdapter = NestedColumnsAdapter()
            nestedRecyclerView.adapter = nestedAdapter
            // A new adapter is tagged with the current stamp, so the check below does not reset it
            // again.
            nestedRecyclerView.setTag(R.id.normal_id_1, resetFieldsWidthTag)
        } else {
            nestedAdapter = nestedRecyclerView.adapter as NestedColumnsAdapter
        }

        // A stale tag means the cached column widths must be recomputed
        val referenceTag = resetFieldsWidthTag
        val itemTag = nestedRecyclerView.getTag(R.id.normal_id_1)
        // Example: a row tagged 1000 is bound again after resetWidthTag set 2000. Since 1000 !=
        // 2000, its widths are reset and its tag becomes 2000.
        if (referenceTag != itemTag || itemTag !is Long) {
            nestedAdapter.resetColumnWidths()
            nestedRecyclerView.setTag(R.id.normal_id_1, resetFieldsWidthTag)
        }

        // The listener reads helper.adapterPosition when the click happens, not when the row is
        // bound.
        nestedAdapter.setOnItemClickListener { adapter, view, _ ->
            onItemClickListener?.onItemClick(this@DHBCommonTicketAdapter, helper.itemView, helper.adapterPosition)
        }

        nestedAdapter.setNewData(getNestedColumns(item))
    }

    open fun getIconResId(item: T): Int {
        return 0
    }

    /**
     * By default the anchor layout is left unchanged.
     */
    open fun convertOperationArea(parent: LinearLayout, item: T) {

    }

    /**
     * 重置在 {@link NestedColumnsAdapter} 中缓存的每一项的宽度
     */
    fun resetWidthTag() {
        // This only changes the stamp, and rows pick it up when next bound, so visible rows reset
        // only after the adapter refreshes them.
        resetFieldsWidthTag = System.currentTimeMillis()
    }

}
