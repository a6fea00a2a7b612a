package columns

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import rs.dhb.manager.business.common.adapter.MFieldsAdapterBold
import rs.dhb.manager.business.outstock.adapter.NestedColumnsAdapter

/**
 * Shows a goods row's field columns (name / value pairs) in its nested list.
 */
object ColumnBinder {

    /**
     * Puts the columns into the list, reusing the list's adapter on rebinding. With bold, fields
     * flagged bold stand out (dark) and the others are grey.
     */
    @JvmStatic
    fun bind(rv: RecyclerView, columns: List<NestedColumnsAdapter.ColumnItem>?, bold: Boolean) {
        if (rv.layoutManager == null) {
            rv.layoutManager = LinearLayoutManager(rv.context)
        }
        val adapter = rv.adapter as? NestedColumnsAdapter
            ?: (if (bold) MFieldsAdapterBold() else NestedColumnsAdapter()).also { rv.adapter = it }
        adapter.setNewData(columns?.toMutableList())
    }
}
