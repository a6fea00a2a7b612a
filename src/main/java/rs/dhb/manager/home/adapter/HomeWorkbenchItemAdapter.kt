/*
 * Binds each workbench entry to item_home_workbench, showing its name, a network icon and a count
 * badge capped for display. BaseQuickAdapter reuses view holders, so convert resets the color
 * filter, the image and the badge visibility on every bind.
 */
package rs.dhb.manager.home.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.hjq.shape.view.ShapeTextView
import com.rs.push.R
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem

class HomeWorkbenchItemAdapter(data: List<WorkbenchGroupItem.WorkbenchItem>) :
    BaseQuickAdapter<WorkbenchGroupItem.WorkbenchItem, BaseViewHolder>(
        R.layout.item_home_workbench,
        data
    ) {

    private var suffix = StringBuilder("?x-oss-process=image/resize,m_pad")
    private var home_button_size: Int =
        DhbApplication.getAppContext().resources.getDimension(R.dimen.home_button_size).toInt()
    /**
     * The dimension is read in pixels and truncated to Int. For example, 48.7 gives the suffix
     * ending ",w_48,h_48".
     */
    private var suffixString: String? = suffix.append(",w_$home_button_size")
        .append(",h_$home_button_size").toString()

    /**
     * 格式化角标
     * [badge]原始角标；超过999时显示999+
     */
    private fun formatBadge(badge: Int?): CharSequence? {
        // A null badge gives null text. Above 999 the text is capped: 1000 shows "999+" and 999
        // shows "999".
        if (badge == null) return null
        if (badge > 999) {
            return "999+"
        }
        return badge.toString()
    }

    override fun convert(helper: BaseViewHolder, item: WorkbenchGroupItem.WorkbenchItem?) {
        // A null item leaves the holder showing whatever its previous bind set.
        if (item == null) {
            return
        }
        val imageView = helper.getView<SimpleDraweeView>(R.id.image_view)
        helper.setText(R.id.tv_name, item.name)
        // Removes any tint left on this recycled view by an earlier bind.
        imageView.clearColorFilter()
        // A null or empty icon clears the image, so a reused holder shows no earlier image.
        if (item.icon.isNullOrEmpty()) {
            imageView.setImageURI(null as String?)
        }
        item.icon?.apply {
            if (isNotEmpty()) {
                // 请求网络图片
                imageView.setImageURI(item.icon)
            }
        }
        val tvBadge = helper.getView<ShapeTextView>(R.id.tvBadge)
        // The badge is visible only for counts above zero. Zero or a negative count hides it,
        // though its text is still set.
        tvBadge.visibility = if (item.badge != null && item.badge!! > 0) View.VISIBLE else View.GONE
        tvBadge.text = formatBadge(item.badge)
    }
}
