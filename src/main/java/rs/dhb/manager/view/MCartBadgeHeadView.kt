/*
 * Rebuilds a row of small coloured tags on each bind. All old tags are removed first. A gift tag
 * comes first when the item is a gift, then one tag for each entry in goods_new_type, using that
 * entry's name and colour. The view hides itself when the item is null or no tag was added, for
 * example a non-gift item whose tags all have empty names.
 */
package rs.dhb.manager.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import rs.dhb.manager.goods.model.MOnlineCartGoodsItem

/**
 * 购物车行头部的标签: 赠品, 以及商品的 "热销/新品" 等标签(按标签颜色).
 * With no tag to show the view is hidden.
 */
class MCartBadgeHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
    }

    fun bind(item: MOnlineCartGoodsItem?) {
        removeAllViews()
        if (item == null) {
            visibility = GONE
            return
        }
        if (item.isIs_gift) {
            addTag("赠品", "#FF6600")
        }
        item.goods_new_type?.forEach { addTag(it.tags_name, it.tags_color) }
        visibility = if (childCount > 0) VISIBLE else GONE
    }

    private fun addTag(name: String?, color: String?) {
        // Entries with no name add nothing, so they do not count toward keeping the view visible.
        if (name.isNullOrEmpty()) return
        // A colour that parseColor rejects falls back to the gift orange instead of failing the
        // whole bind.
        val tagColor = try {
            Color.parseColor(color)
        } catch (e: Exception) {
            Color.parseColor("#FF6600")
        }
        val tv = TextView(context)
        tv.text = name
        tv.textSize = 10f
        tv.gravity = Gravity.CENTER
        tv.setTextColor(Color.WHITE)
        tv.setBackgroundColor(tagColor)
        val padding = (3 * resources.displayMetrics.density).toInt()
        tv.setPadding(padding, 0, padding, 0)
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lp.rightMargin = padding
        addView(tv, lp)
    }
}
