/*
 * Nested-column adapter that shows an empty placeholder and, after the base binding, aligns each
 * column's text by the given gravity, which defaults to Gravity.END.
 */
package rs.dhb.manager.business.common.adapter

import android.view.Gravity
import android.widget.LinearLayout
import rs.dhb.manager.business.outstock.adapter.NestedColumnsAdapter

class MDetailFieldsAdapter(val gravity: Int = Gravity.END) : NestedColumnsAdapter() {

    override fun getPlaceholder(): String {
        return ""
    }

    override fun bindColumn(binding: ColumnHolder, item: ColumnItem) {
        super.bindColumn(binding, item)
        (binding.textView.layoutParams as? LinearLayout.LayoutParams)?.let {
            it.weight = 1f
        }
        binding.textView.gravity = gravity
    }
}
