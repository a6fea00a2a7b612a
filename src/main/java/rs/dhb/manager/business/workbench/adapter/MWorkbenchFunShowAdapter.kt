/*
 * Shows one row of function icons, limited to as many as fit the RecyclerView's width. After the
 * adapter is attached, it posts a task that divides the list width by a fixed icon size and stores
 * the result as the cap. Setting the cap redraws the list, getItemCount then trims the items to
 * that count, and convert shows a more icon in the last slot when items were cut off. Until the
 * task runs, the cap is Int.MAX_VALUE and every item is shown.
 */
package rs.dhb.manager.business.workbench.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rs.push.R
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem

class MWorkbenchFunShowAdapter(
    data: List<WorkbenchGroupItem.WorkbenchItem>?,
    var isEdit: Boolean = false
    ) :
    BaseItemDraggableAdapter<WorkbenchGroupItem.WorkbenchItem, BaseViewHolder>(
        R.layout.item_workbench_item_icon,
        data
    ) {

    override fun convert(helper: BaseViewHolder?, item: WorkbenchGroupItem.WorkbenchItem) {
        helper!!.getView<SimpleDraweeView>(R.id.ivFunctionImg).setImageURI(item.icon)
        // When there are more items than fit in the row, the last slot shows a "more" icon
        if (helper.adapterPosition == maxIconsPerRow - 1
            && data.size > maxIconsPerRow) {
            helper.getView<SimpleDraweeView>(R.id.ivFunctionImg).setImageResource(R.drawable.ic_more_point)
        } else {
            helper.getView<SimpleDraweeView>(R.id.ivFunctionImg).setImageURI(item.icon)
        }
    }

    /**
     * For example, a 480px wide list with 120px icons gives a cap of 4. With 6 items, getItemCount
     * returns 4 and position 3 shows the more icon.
     */
    private var maxIconsPerRow = Int.MAX_VALUE
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        val itemCount = super.getItemCount()
        return if (itemCount > maxIconsPerRow) maxIconsPerRow else itemCount
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Posting waits until the list has been laid out, because its width reads 0 before that.
        recyclerView.post {
            maxIconsPerRow = recyclerView.width / measureIconSize(recyclerView.context)
        }
    }

    private fun measureIconSize(context: Context): Int {
        return context.resources.getDimensionPixelSize(R.dimen.dimen_40_dip)
    }
}
