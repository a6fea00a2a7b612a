package rs.dhb.manager.business.outstock.activity

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.orhanobut.logger.Logger
import com.rs.push.R
import java.util.Collections

/**
 * Rolls a column drag back when any column in the crossed range is not marked "T" in canFixed.
 */
class ColumnDragListener(private val activity: MTableConfigActivity, private val adapter: MTableConfigActivity.ItemDragAdapter) : OnItemDragListener {

    private var startPosition = 0
    private var endPosition = 0

    private fun isValidPosition(index: Int): Boolean = index in 0 until this.activity.getColumns().size

    private fun isColumnFixable(index: Int): Boolean = "T" == this.activity.getColumns()[index].canFixed

    /**
     * Adjacent swaps move one item from `from` to `to` and shift the items between by one, matching
     * notifyItemMoved. For example, from=1, to=3 turns [a,b,c,d] into [a,c,d,b]. If either index is
     * out of range, the list and adapter are left alone.
     */
    private fun moveAndScroll(from: Int, to: Int) {
        if (isValidPosition(from) && isValidPosition(to)) {
            if (from < to) {
                var index = from
                while (index < to) {
                    Collections.swap(this.activity.getColumns(), index, index + 1)
                    index += 1
                }
            } else {
                var index = from
                while (index > to) {
                    Collections.swap(this.activity.getColumns(), index, index - 1)
                    index -= 1
                }
            }
            this.adapter.notifyItemMoved(from, to)
        }
        // Waits 300 ms, then smooth-scrolls to the endPosition held when the scroll was scheduled.
        val position = this.endPosition
        val rv = this.activity.findViewById<RecyclerView>(R.id.rv)
        rv.postDelayed({ rv.smoothScrollToPosition(position) }, 300L)
    }

    private fun resetPositions() {
        this.startPosition = 0
        this.endPosition = 0
    }

    override fun onItemDragEnd(vh: RecyclerView.ViewHolder?, pos: Int) {
        // A drop back on the start index moved nothing, so there is nothing to check.
        if (this.startPosition == pos) {
            return
        }
        this.endPosition = pos
        // Move the item back if the dragged range contains a column that cannot be fixed
        if (startPosition <= endPosition) {
            if (!(startPosition..endPosition).all { isColumnFixable(it) }) {
                moveAndScroll(endPosition, startPosition)
            }
        } else if (!(endPosition..startPosition).all { isColumnFixable(it) }) {
            moveAndScroll(endPosition, startPosition)
        }
        resetPositions()
    }

    override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {
        Logger.i("onItemDragMoving from $from to $to")
    }

    override fun onItemDragStart(vh: RecyclerView.ViewHolder?, pos: Int) {
        this.startPosition = pos
    }

    companion object {
        private fun scrollToEndPosition(activity: MTableConfigActivity, listener: ColumnDragListener) {
            activity.findViewById<RecyclerView>(R.id.rv).smoothScrollToPosition(listener.endPosition)
        }
    }
}
