/*
 * Nested-column adapter that recolors each column's text after the base binding: color_333333 when
 * fieldBold() is true, and color_999999 when it is false or null.
 */
package rs.dhb.manager.business.common.adapter

import com.rs.push.R
import com.rs.dhb.base.app.DhbApplication
import rs.dhb.manager.business.outstock.adapter.NestedColumnsAdapter

class MFieldsAdapterBold: NestedColumnsAdapter() {

    override fun bindColumn(binding: ColumnHolder, item: ColumnItem) {
        super.bindColumn(binding, item)
        binding.textView
            .setTextColor(
                DhbApplication.instance.resources
                .getColor(if (item.fieldBold() == true) R.color.color_333333 else R.color.color_999999))
    }
}
