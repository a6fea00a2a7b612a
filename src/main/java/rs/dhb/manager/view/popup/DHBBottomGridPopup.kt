/*
 * A bottom popup that lays out the given items in a four-column grid of icon and title cells, with
 * a cancel button that dismisses it. Tapping a cell passes the popup and the cell's position to
 * onItemClick. The popup does not close by itself, so the handler must dismiss it when needed.
 */
package rs.dhb.manager.view.popup

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.rs.push.R

/**
 * 底部操作宫格: 每项一个图标和标题, 四列排布. A tapped item is reported with its position in
 * [items]; the handler decides whether the popup closes.
 */
class DHBBottomGridPopup(
    context: Context,
    private val items: List<GridItem>,
    private val onItemClick: (DHBBottomGridPopup, Int) -> Unit
) : BottomPopupView(context) {

    /**
     * Item adds nothing to GridItem; either kind can be placed in items.
     */
    open class GridItem(val title: String, val icon: Int)

    class Item(title: String, icon: Int) : GridItem(title, icon)

    override fun getImplLayoutId() = R.layout.popup_dhb_bottom_grid

    override fun onCreate() {
        super.onCreate()
        val adapter = object : BaseQuickAdapter<GridItem, BaseViewHolder>(R.layout.item_dhb_bottom_grid, items) {
            override fun convert(helper: BaseViewHolder, item: GridItem) {
                helper.getView<ImageView>(R.id.bottom_grid_icon).setImageResource(item.icon)
                helper.getView<TextView>(R.id.bottom_grid_title).text = item.title
            }
        }
        // No header is added to the adapter, so position is the cell's index in items.
        adapter.setOnItemClickListener { _, _, position -> onItemClick(this, position) }
        findViewById<RecyclerView>(R.id.bottom_grid_recycler).apply {
            layoutManager = GridLayoutManager(context, SPAN_COUNT)
            this.adapter = adapter
        }
        findViewById<TextView>(R.id.bottom_grid_cancel).apply {
            // The cancel text is set in code and replaces whatever the layout holds.
            text = "取消"
            setOnClickListener { dismiss() }
        }
    }

    companion object {
        private const val SPAN_COUNT = 4
    }
}
