/*
 * Shows a bottom sheet listing items of type T, with subclasses supplying each row's label through
 * getItemText. onCreate sets the title and both cancel controls, then loads data into a list
 * adapter and marks the checked item. Tapping a row records it as selected, passes it to onConfirm
 * and closes the sheet. showPopup builds the sheet with a capped height and shows it.
 */
package rs.dhb.manager.view.popup

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.shape.view.ShapeButton
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import com.rs.push.R

import rs.dhb.manager.Utils.ScreenUtils

abstract class DHBListSelectSinglePopup<T>(
    context: Context,
    private val title: String,
    private val data: List<T>? = null,
    private val checked: T?,
    private val onConfirm: (popup: DHBListSelectSinglePopup<T>, check: T) -> Unit
) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.popup_common_list_select_single
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<ShapeButton>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.ivCancel).setOnClickListener {
            dismiss()
        }
        val adapter =
            object : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_list_pop_item_choose) {
                // Assigning this redraws every row so the marker follows the selection. Matching
                // uses ==, so several equal items would all count as selected.
                var selectedItem: T? = null
                    set(value) {
                        field = value
                        notifyDataSetChanged()
                    }

                override fun convert(holder: BaseViewHolder, item: T) {
                    holder.setGone(R.id.ivCheck, selectedItem == item)
                    holder.setText(com.rs.bhjkyy.com.R.id.tvTitle, getItemText(item))
                    // Hides the divider under the last row: with three items, only positions 0 and
                    // 1 show it.
                    holder.setVisible(R.id.line, holder.adapterPosition < itemCount - 1)
                }
            }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            adapter.selectedItem = item
            // The callback receives this popup along with the tapped item, and the sheet is
            // dismissed only after the callback returns.
            onConfirm(this, item)
            dismiss()
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.setNewData(data)
        // Set after the data is loaded; a null checked matches no row unless the list itself holds
        // a null.
        adapter.selectedItem = checked
    }

    abstract fun getItemText(item: T): String

    fun showPopup(): BasePopupView? {
        // limit the popup to two thirds of the screen height
        val layoutHeight = ScreenUtils.getDisplayMetrics().heightPixels / 3 * 2
        // Integer division runs before the multiplication, so a 1000-pixel-high screen gives 333 *
        // 2 = 666.
        return XPopup.Builder(context).maxHeight(layoutHeight).asCustom(this).show()
    }
}
