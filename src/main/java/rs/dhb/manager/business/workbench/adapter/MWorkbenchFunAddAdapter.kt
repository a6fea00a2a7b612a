/*
 * Binds workbench function entries to rows with an icon, a name, an action button and a count
 * badge, whose visibility depends on edit mode. In edit mode the badge is hidden, and the add icon
 * appears only for entries that the isAddedInCommonlyUsed callback reports as not yet added.
 * Outside edit mode the action button is hidden and any nonzero badge is shown. isEdit has no
 * setter logic, so a change shows only when the rows are bound again.
 */
package rs.dhb.manager.business.workbench.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.hjq.shape.view.ShapeTextView
import com.rs.push.R
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem

class MWorkbenchFunAddAdapter(
    data: List<WorkbenchGroupItem.WorkbenchItem>?,
    var isEdit: Boolean = false,
    val isAddedInCommonlyUsed: (item: WorkbenchGroupItem.WorkbenchItem) -> Boolean
    ) :
    BaseItemDraggableAdapter<WorkbenchGroupItem.WorkbenchItem, BaseViewHolder>(
        R.layout.item_workbench_setting,
        data
    ) {


    override fun convert(helper: BaseViewHolder?, item: WorkbenchGroupItem.WorkbenchItem) {
        helper!!.getView<SimpleDraweeView>(R.id.ivFunctionImg).setImageURI(item.icon)
        helper.setText(R.id.tvFunctionName, item.name)

        val ivAction = helper.getView<ImageView>(R.id.ivAction)
        ivAction.setImageResource(R.drawable.buy)
        ivAction.visibility =
            if (!isEdit) View.GONE else if (isAddedInCommonlyUsed.invoke(item)) View.GONE else View.VISIBLE

        val tvBadge = helper.getView<ShapeTextView>(R.id.tvBadge)
        // A badge of null or 0 is hidden, so only real counts are shown.
        tvBadge.visibility = if (isEdit || item.badge == null || item.badge == 0) View.GONE else View.VISIBLE
        tvBadge.text = formatBadge(item.badge)
    }

    /**
     * Caps the badge text: 1500 becomes "999+", 42 stays "42", and null clears the text.
     */
    private fun formatBadge(badge: Int?): CharSequence? {
        return when {
            badge == null -> null
            badge > 999 -> "999+"
            else -> badge.toString()
        }
    }
}
