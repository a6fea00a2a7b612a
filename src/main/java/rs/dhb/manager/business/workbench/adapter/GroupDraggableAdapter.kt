/*
 * Shows editable workbench group names in a list where each row can be swiped open to delete it or
 * dragged to reorder it. Each row's EditText writes title edits straight back into the adapter's
 * data through one text watcher stored on the view, so the list always holds the edited names
 * without a separate save step. Callers must call enableDrag with the RecyclerView before the drag
 * handles do anything.
 */
package rs.dhb.manager.business.workbench.adapter

import android.text.Editable
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.rs.push.R
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem
import watcher.TextWatcherAdapter

class GroupDraggableAdapter : BaseItemDraggableAdapter<WorkbenchGroupItem, BaseViewHolder>(
    R.layout.item_workbench_group_setting_drag, null
) {

    override fun convert(helper: BaseViewHolder?, item: WorkbenchGroupItem?) {
        val swipeMenuLayout = helper!!.getView<SwipeMenuLayout>(R.id.smlLayout)
        // This icon only closes the swipe menu; the item is removed only through tvDeleteActual.
        helper.setOnClickListener(R.id.ivDelete) {
            closeSwipeMenu(swipeMenuLayout, it)
        }
        helper.setOnClickListener(R.id.tvDeleteActual) {
            deleteItem(swipeMenuLayout, this, helper, it)
        }

        val etTitle = helper.getView<EditText>(R.id.etTitle)!!
        // The watcher is kept in the view's tag so a recycled view reuses it instead of adding another
        var textWatcher = etTitle.tag as? PositionTextWatcher
        if (textWatcher == null) {
            textWatcher = PositionTextWatcher()
            etTitle.addTextChangedListener(textWatcher)
            etTitle.tag = textWatcher
        }
        // Position and holder are reset on every bind, because a reused watcher would otherwise
        // write edits into whichever item the view showed before.
        textWatcher.position = helper.adapterPosition
        textWatcher.holder = helper
        // setText fires the watcher right away, so the bound item's own name is written back to it
        // at its current position.
        etTitle.setText(item!!.name)
    }

    private fun closeSwipeMenu(
        swipeMenuLayout: SwipeMenuLayout,
        view: View
    ) {
        swipeMenuLayout.smoothClose()
    }

    private fun deleteItem(
        swipeMenuLayout: SwipeMenuLayout,
        baseQuickAdapter: GroupDraggableAdapter,
        helper: BaseViewHolder,
        view: View
    ) {
        swipeMenuLayout.quickClose()
        // The position is read when the tap happens, so after a drag it still points at the row
        // the user tapped. Redrawing the whole list also rebinds the watchers with their shifted
        // positions.
        baseQuickAdapter.data.removeAt(helper.adapterPosition)
        baseQuickAdapter.notifyDataSetChanged()
    }

    fun enableDrag(recyclerView: RecyclerView, dragViewId: Int) {
        val mItemDragAndSwipeCallback = ItemDragAndSwipeCallback(this)
        val mItemTouchHelper = ItemTouchHelper(mItemDragAndSwipeCallback)
        mItemTouchHelper.attachToRecyclerView(recyclerView)
        // Passing true starts a drag on a long press of the row, not only from the drag view.
        enableDragItem(mItemTouchHelper, dragViewId, true)
    }

    inner class PositionTextWatcher(var position: Int? = null) : TextWatcherAdapter() {
        // The row's holder follows the item through drags, so its current position is read at edit time.
        var holder: BaseViewHolder? = null

        override fun afterTextChanged(s: Editable?) {
            super.afterTextChanged(s)
            // The position saved at bind time is used only when no holder has been set.
            data[holder?.adapterPosition ?: position!!].name = s.toString()
        }
    }
}
